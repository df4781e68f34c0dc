/*
 * Plugin entry point: on enable it registers the event listener, prepares the config and data
 * files, schedules the periodic Time task and connects to a Vault economy, disabling itself if
 * none is found. In onCommand, /timeeco lets holders of intime.admin check, set, give or take
 * time. /time lets players see their balance, toggle message settings or pay others. The fields p,
 * target and newTime are set by onCommand before formFinalString reads them, so each placeholder
 * reflects the command being handled.
 */
package com.gmail.iveyz80.intime;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class InTime extends JavaPlugin {

	public static String prefix = ChatColor.RED +"["+ChatColor.DARK_AQUA+"InTime"+ChatColor.RED+"] ";
	public static boolean debug = false;
	/**
	 * Read from the plugin config when the instance is constructed; the value is in seconds.
	 */
	public int timeInterval = Integer.valueOf(getConfig().getString("Time Interval"));
	public List<String> welcomeMessages = getConfig().getStringList("Welcome");

	/**
	 * Set by setupEconomy and used by EventHandlerClass for sign purchases.
	 */
	public static Economy econ = null;

	/**
	 * Shared with formFinalString: p is the sender, target is the named player, and newTime is the
	 * amount taken from the command.
	 */
	Player p;
	Player target;
	int newTime;

	private static Plugin plugin;
	
	public void onEnable(){

		plugin = this;
		Bukkit.getServer().getPluginManager().registerEvents(new EventHandlerClass(), this);
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		// check, then reload, makes DataHandler's static configurations reflect the files after
		// any of them were created.
		DataHandler.check();
		DataHandler.reload();
		// Delay and period are converted from seconds to server ticks at 20 per second, so a Time
		// Interval of 60 gives 1200 ticks.
		new Time(this).runTaskTimer(plugin, timeInterval*20L, timeInterval*20L);

		if(!setupEconomy() ) {
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		Bukkit.getConsoleSender().sendMessage(prefix+ChatColor.GREEN+"Successfully Started");
	}
	

	/**
	 * Succeeds only when the Vault plugin is present and a registered Economy provider exists;
	 * otherwise econ stays null.
	 */
	private boolean setupEconomy()
	{
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Reset so that a <time> placeholder shows 0 unless the current command parses an amount.
		newTime = 0;

		if(cmd.getName().equalsIgnoreCase("timeeco")) {
			// A console sender leaves p null, and formFinalString then uses "Console" for
			// <sender>.
			p = sender instanceof Player ? (Player) sender : null;
			if(sender.hasPermission("intime.admin")) {
				if(args.length >= 1 && args.length <=3) {

					if(args.length == 2) {

						if(args[0].equalsIgnoreCase("check")) {
							try {
							// This local variable shadows the field. An unknown or offline name
							// gives null, and the NullPointerException that follows is reported as
							// "not found".
							Player p = Bukkit.getPlayer(args[1]);
							sender.sendMessage(prefix+args[1]+ " has a balance of "+DataHandler.getCurrentTime(p));
							}catch (NullPointerException e) {
								sender.sendMessage(prefix+args[1]+ " is not found");
							}
						}else {
							sender.sendMessage(prefix+"Bad Usage");	
						}
					}else if(args.length == 3){

						if(args[0].equalsIgnoreCase("set")) {

							// isValidPlayer requires the player to be online before target is
							// looked up.
							if(isValidPlayer(args[1])) {
								target = Bukkit.getServer().getPlayer(args[1]);

								if(isNumeric(args[2])) {
									newTime = Integer.valueOf(args[2]);
									DataHandler.setPlayerTime(target, newTime);
									sender.sendMessage(prefix+formFinalString("Set Message"));
									if(formFinalString("Target Set Message") != null) {
										target.sendMessage(prefix+formFinalString("Target Set Message"));
									}
								}else {
									sender.sendMessage(prefix+"Invalid time");
									return false;
								}
							}else {
								sender.sendMessage(prefix+"Invalid target");
								return false;
							}

						}else if(args[0].equalsIgnoreCase("give")) {
							if(isValidPlayer(args[1])) {
								target = Bukkit.getPlayer(args[1]);

								if(isNumeric(args[2])) {
									newTime = Integer.valueOf(args[2]);
									DataHandler.givePlayerTime(target, newTime);
									sender.sendMessage(prefix+formFinalString("Give Message"));
									if(formFinalString("Target Give Message") != null) {
										target.sendMessage(prefix+formFinalString("Target Give Message"));
									}
								}else {
									sender.sendMessage(prefix+"Invalid time");
									return false;
								}
							}else {
								sender.sendMessage(prefix+"Invalid target");
								return false;
							}

						}else if(args[0].equalsIgnoreCase("take")) {

							if(isValidPlayer(args[1])) {
								target = Bukkit.getPlayer(args[1]);

								if(isNumeric(args[2])) {
									newTime= Integer.valueOf(args[2]);
									// DataHandler.takePlayerTime floors the result at zero, so
									// taking more than the balance leaves 0.
									DataHandler.takePlayerTime(target, newTime);
									sender.sendMessage(prefix+formFinalString("Take Message"));
									if(formFinalString("Target Take Message") != null) {
										target.sendMessage(prefix+formFinalString("Target Take Message"));
									}
								}else {
									sender.sendMessage(prefix + "invalid time");
									return false;
								}
							}else {
								sender.sendMessage(prefix + "Invalid target");
								return false;
							}
						}else {
							sender.sendMessage(prefix+"Bad Usage");
						}
					}else {
						sender.sendMessage(prefix+ formFinalString("Bad Usage"));
					}
				}else {
					sender.sendMessage(prefix+formFinalString("Bad Usage"));	
				}
			}else {
				sender.sendMessage(prefix+formFinalString("Insufficient Permission"));
			}
		}else if(cmd.getName().equalsIgnoreCase("time")) {

			// Console senders are refused because every /time branch works on the sender's own
			// balance.
			if(!(sender instanceof Player)) {
				System.out.println("Only players may use this command");
				return false;
			}			
			p = (Player) sender;
			if(args.length == 0) {

				for(String s: welcomeMessages) {
					sender.sendMessage(prefix +ChatColor.translateAlternateColorCodes('&', s));
				}

			}else if(args.length == 1) {

				if((args[0].equalsIgnoreCase("bal")|| args[0].equalsIgnoreCase("balance"))) {
					p.sendMessage(prefix+formFinalString("Current Time Message"));
				}else if(args[0].equalsIgnoreCase("info")){
					p.sendMessage(prefix + "You currently lose " + DataHandler.config.get("Amount Lost Per Time Interval")+" every "+DataHandler.config.get("Time Interval")+" seconds");
				}else {
					p.sendMessage(prefix+"Usage: /time <bal> or <pay> <name>");
				}
			}else if(args.length == 2) {
				if(args[0].equalsIgnoreCase("toggleconfig") || args[0].equalsIgnoreCase("tc")) {
					if(args[1].equalsIgnoreCase("monsterkillmessage") || args[1].equalsIgnoreCase("mkm")) {
												
						// Flips the stored toggle. A missing key reads as false, so the first use
						// turns the messages on.
						if(DataHandler.playerConfig.getBoolean(p.getUniqueId().toString()+'.'+"Monster Kill Message")) {
							DataHandler.playerConfig.set(p.getUniqueId().toString()+'.'+"Monster Kill Message", false);
							p.sendMessage(prefix + "You will no longer be receiving Monster Kill Messages");
						}else {
							DataHandler.playerConfig.set(p.getUniqueId().toString()+'.'+"Monster Kill Message", true);
							p.sendMessage(prefix + "You will now receive Monster Kill Messages");
						}
						DataHandler.savePlayerConfig();
						
					}else if(args[1].equalsIgnoreCase("timelostmessage") || args[1].equalsIgnoreCase("tlm")) {
						
						if(DataHandler.playerConfig.getBoolean(p.getUniqueId().toString()+'.'+"Time Lost Message")) {
							DataHandler.playerConfig.set(p.getUniqueId().toString()+'.'+"Time Lost Message", false);
							p.sendMessage(prefix + "You will no longer be receiving Time Lost Messages");
						}else {
							DataHandler.playerConfig.set(p.getUniqueId().toString()+'.'+"Time Lost Message", true);
							p.sendMessage(prefix + "You will now receive Time Lost Messages");
						}
						DataHandler.savePlayerConfig();
						
					}else {
						p.sendMessage(prefix + "Bad Usage");
					}
				
				}else {
					p.sendMessage(prefix + "Bad Usage");
				}

				
				
			}
			else if(args.length == 3) {

				if(args[0].equalsIgnoreCase("pay")) {
					
					try {
					target = Bukkit.getServer().getPlayer(args[1]);
					if(isNumeric(args[2])) {
						// Math.abs makes a negative amount positive, so "-5" pays 5 instead of
						// taking from the target. A null target from an unknown name throws inside
						// DataHandler.pay and is reported as "not found".
						newTime = Math.abs(Integer.valueOf(args[2]));
						if(newTime >= 0 && DataHandler.pay(p,target, newTime)) {
							p.sendMessage(prefix+formFinalString("Successful Send"));
							target.sendMessage(prefix+formFinalString("Successful Receive"));
						}else {
							p.sendMessage(prefix+formFinalString("Insufficient Funds"));
						}			
					}else {
						p.sendMessage(prefix + "Bad Time");
					}
					}catch (NullPointerException e) {
						p.sendMessage(prefix+args[1]+ " is not found");
					}

				}

			}else {
				p.sendMessage(prefix+"Bad Usage");
			}
		}
		return false;
	}


	/**
	 * Accepts an optional sign, digits and an optional decimal part, such as "+12", "7" or "3.5".
	 */
	public boolean isNumeric(String s) {
		return s.matches("[-+]?\\d*\\.?\\d+");	
	}

	/**
	 * Bukkit returns null for a name with no online match, so the NullPointerException branch is
	 * the path that rejects unknown players.
	 */
	public boolean isValidPlayer(String player) {
		try {
			if(Bukkit.getServer().getPlayer(player).isOnline()) {
				if(debug) {
					System.err.println("isValidPlayer says: Player " + player +" is valid.");
				}
				return true;
			}else {
				if(debug) {
					System.err.println("isValidPlayer says: Player " + player +" is not valid");
				}
				return false;
			}
		}catch(NullPointerException e) {
			System.err.println("Null pointer");
			System.err.println("isValidPlayer says: Player " + player +" is not valid");
			return false;
		}
	}



	/**
	 * Fills a message from the plugin config. It replaces <sender>, <target>, <time>,
	 * <currenttime> (the target's balance) and <sendercurrenttime> (the sender's balance) from the
	 * shared fields, then converts '&' colour codes.
	 */
	public String formFinalString(String s) {
		if(debug) {
			System.out.println("First string in formFinalString: "+ s);
		}

		if(debug) {
			System.out.println(getConfig().getString(s));
		}
		String temp = getConfig().getString(s);
		if(debug) {
			System.out.println("TEMP = "+temp);
		}
		String finalString;
		if(debug) {
			System.out.println("TEMP BEFORE SENDER = "+temp);
		}
		try {
			// When p is null the call on it throws, and the catch puts "Console" in place of the
			// placeholder.
			if(temp.contains("<sender>")) {
				temp = temp.replace("<sender>", p.getDisplayName());
			}
		}catch(NullPointerException e) {
			temp = temp.replace("<sender>", "Console");
		}
		if(debug) {
			System.out.println("TEMP BEFORE TARGET = "+temp);
		}
		if(temp.contains("<target>")) {
			temp = temp.replaceAll("<target>", target.getDisplayName());
		}
		if(debug) {
			System.out.println("TEMP BEFORE TIME = "+temp);
		}
		if(temp.contains("<time>")) {
			temp = temp.replaceAll("<time>", String.valueOf(newTime));
		}

		if(temp.contains("<currenttime>")) {
			temp = temp.replaceAll("<currenttime>", String.valueOf(DataHandler.getCurrentTime(target)));
		}
		
		if(temp.contains("<sendercurrenttime>")) {
			temp = temp.replaceAll("<sendercurrenttime>", String.valueOf(DataHandler.getCurrentTime(p)));
		}
		
		if(debug) {
			System.out.println("TEMP BEFORE FINAL STRING = "+temp);
		}
		finalString = ChatColor.translateAlternateColorCodes('&', temp);
		if(debug) {
			System.out.println("Final string in formFinalString "+ finalString);
		}
		return finalString;
	}
}
