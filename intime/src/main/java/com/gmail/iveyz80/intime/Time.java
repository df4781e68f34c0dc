/*
 * Runs on the server scheduler at each interval and deducts a configured amount from every online
 * player with a stored balance. It warns players who fall below reminder thresholds and, at zero,
 * runs the configured console commands with <player> replaced. Offline players throw a
 * NullPointerException during the lookup and are skipped, so their balance is not reduced.
 */
package com.gmail.iveyz80.intime;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Time extends BukkitRunnable {

	private final JavaPlugin plugin;
	/**
	 * Static switch; while it is false, run does nothing.
	 */
	public static boolean timeDecayB = true;

	String timeLostS = "0";
	int timeLost = Integer.valueOf(timeLostS);

	public List<String> commandsToRun = DataHandler.config.getStringList("Commands To Send When Out Of Time");


	public List<Integer>reminders = DataHandler.config.getIntegerList("Remind At Times");

	public Time(JavaPlugin plugin){
		this.plugin = plugin;
		// If the key is missing, the data files are reloaded once and all three settings are read
		// again; a value that is still missing makes Integer.valueOf throw.
		timeLostS = (String) DataHandler.config.get("Amount Lost Per Time Interval");
		if(timeLostS == null) {
			DataHandler.reload();
			timeLostS = (String) DataHandler.config.get("Amount Lost Per Time Interval");
			commandsToRun = DataHandler.config.getStringList("Commands To Send When Out Of Time");
			reminders = DataHandler.config.getIntegerList("Remind At Times");
		}
		timeLost = Integer.valueOf(timeLostS);
	}

	//takes time from every stored player once per interval
	@Override
	public void run() {
		if(timeDecayB) {
			for(int i = 0 ; i<DataHandler.getAllBal().size(); i++) { // -> for loop cycles through array.
				String playerUUID = DataHandler.getAllBal().get(i); // -> returns uuid in string form into playerUUID
				try {
				UUID uuid = UUID.fromString(playerUUID); // -> make the string form of UUID into UUID form
				Player p = Bukkit.getServer().getPlayer(uuid); // -> getPlayer of that uuid
					DataHandler.setPlayerTime(p, (DataHandler.getCurrentTime(p) - timeLost)); // -> set to current time - amount lost
					
	
					if(DataHandler.playerConfig.getBoolean(p.getUniqueId().toString()+'.'+"Time Lost Message")) {
						p.sendMessage(InTime.prefix +"You have lost "+timeLost + " time");
					}

					//sends message if player falls below a certain threshhold
					for(int q = 0 ; q <reminders.size() ; q++) {
						// Fires once per crossing: with a reminder of 100 and 10 lost per
						// interval, it triggers only while the balance is from 90 to 99.
						if( reminders.get(q) - timeLost <= DataHandler.getCurrentTime(p) && DataHandler.getCurrentTime(p) < reminders.get(q)) {
						p.sendMessage(InTime.prefix+"You have fallen below " + reminders.get(q) + " time.");
						}
					}
					// A negative balance is reset to 0 before the commands run, and the commands
					// run again on each later interval while the balance stays at 0.
					if(DataHandler.getCurrentTime(p) <= 0) {
						DataHandler.setPlayerTime(p, 0);
						for (int q = 0; q<commandsToRun.size(); q++){
							// Colour codes are stripped from the display name so the command
							// receives plain text.
							String commandToRun = commandsToRun.get(q).replace("<player>",ChatColor.stripColor(p.getDisplayName()));
							System.out.println(commandToRun);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandToRun);
						}
					}
					
				}catch(NullPointerException e) {
					if(InTime.debug) {
						System.out.println("------ Time Class->Run Method->Catch Statement: is not online");
					}
				}
			}DataHandler.save();
		}
	}
}
