/*
 * Listens for joins, mob kills, sign edits and sign clicks: a join creates the player's balance, a
 * kill by a player adds an award, and signs made by admins let players buy time with Vault money.
 * The fields monsterName, signTime and signTimeCost are written by a handler just before
 * formFinalString reads them to fill placeholders. One listener instance therefore shares these
 * fields across all events.
 */
package com.gmail.iveyz80.intime;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventHandlerClass implements Listener {
	
	String monsterName ="";
	String signTime = "";
	String signTimeCost = "";
	boolean debug = true;
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {	
			Player p = e.getPlayer();
			try {
				// "Starting Time" is read as a string and parsed. Any failure, including a missing
				// or non-string value, only logs a prompt to edit the configs, and no balance or
				// toggles are created.
				DataHandler.setPlayerTimeJoinEvent(p, Integer.valueOf((String) DataHandler.config.get("Starting Time")));
			}catch(Exception ex) {
				System.out.println(InTime.prefix+"Edit the configs!");
			}

	}
	
	@EventHandler
	public void onPlayerKillEntity(EntityDeathEvent e) {
		if(e.getEntity().getKiller()instanceof Player) {
			Player p = e.getEntity().getKiller();
			// Set before formFinalString is called so that <monster> and <reward> resolve for this
			// kill.
			monsterName = e.getEntity().getName();

			if(DataHandler.playerConfig.getBoolean(p.getUniqueId().toString()+'.'+"Monster Kill Message")) {
				p.sendMessage(InTime.prefix + formFinalString("Monster Kill Message"));
			}
			DataHandler.monsterKill(p, monsterName);		
		}
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Player p = event.getPlayer();

			if (event.getLine(0).contains("[InTime]")) {
				if(p.hasPermission("intime.admin")){
					if(event.getLine(1) == null || event.getLine(1).isEmpty()) {
						if(debug) {
							System.out.println("InTime->EventHandlerClass->event.getLine(1) issue");
						}
						event.setCancelled(true);
					}else if(event.getLine(2) == null || event.getLine(2).isEmpty()){
						if(debug) {
							System.out.println("InTime->EventHandlerClass->event.getLine(2) issue");
						}
						event.setCancelled(true);
					}else if (!isNumeric(event.getLine(1)) || !isNumeric(event.getLine(2))) {
						if(debug) {
							System.out.println("InTime->EventHandlerClass->isNumeric issue");
						}
						event.setCancelled(true);

					}else {
						event.setLine(0, "§4[InTime]");
						event.setLine(1, "§4Buy Price: " + event.getLine(1));
						event.setLine(2, "§4Time: " +event.getLine(2));	
						p.sendMessage(InTime.prefix + formFinalString("Sign Successfully Created"));
					}
				}else {
					event.setCancelled(true);
					p.sendMessage(InTime.prefix+"You do not have permission to make InTime signs.");
				}
			}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign) {
				Sign s = (Sign) e.getClickedBlock().getState();
				// Only signs whose first line is the exact text written by onSignChange act as
				// shops.
				if(s.getLine(0).equalsIgnoreCase("§4[InTime]")) {
					String buyAmountS = s.getLine(1);
					String timeAmountS = s.getLine(2);
					// Keeps the text after the last colon, so "§4Buy Price: 5" becomes "5".
					buyAmountS = buyAmountS.substring(buyAmountS.lastIndexOf(":") + 1).trim();
					timeAmountS = timeAmountS.substring(timeAmountS.lastIndexOf(":") + 1).trim();
					int buyAmount = Integer.valueOf(buyAmountS);
					int timeAmount = Integer.valueOf(timeAmountS);
					// Stored for the <time> and <cost> placeholders in the messages sent below.
					signTime = timeAmountS;
					signTimeCost = buyAmountS;

					// Time is granted before the money is withdrawn, and only when the player's
					// balance covers the price.
					if(buyAmount <= InTime.econ.getBalance(p)) {
						DataHandler.givePlayerTime(p, timeAmount);
						InTime.econ.withdrawPlayer(p, buyAmount);
						p.sendMessage(InTime.prefix+formFinalString("Buy Time From Sign"));
					}else {
						p.sendMessage(InTime.prefix+formFinalString("Error Buy Time From Sign"));
					}
				}
			}
	}
	
	public boolean isNumeric(String s) {
		return s.matches("[-+]?\\d*\\.?\\d+");
	}
	
	public String formFinalString(String s) {
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		String temp = String.valueOf(DataHandler.config.get(s));
		if(temp.contains("<monster>")) {
			temp = temp.replace("<monster>", monsterName);
		}

		if(temp.contains("<reward>")) {
			// Uses the same lookup as DataHandler.monsterKill, so the reward shown matches the
			// amount added.
			if(DataHandler.config.get(monsterName+" Kill Award") == null) {
				temp = temp.replace("<reward>", String.valueOf(DataHandler.config.get("Monster Kill Award")));
			}else {
				temp = temp.replace("<reward>", String.valueOf(DataHandler.config.get(monsterName+" Kill Award")));
			}
		}

		if(temp.contains("<time>")) {
			temp = temp.replace("<time>", signTime);
		}

		if(temp.contains("<cost>")) {
			temp = temp.replace("<cost>", signTimeCost);
		}

		// Converts '&' colour codes into Minecraft section-sign codes.
		temp = ChatColor.translateAlternateColorCodes('&', temp);
		return temp;
	}
}
