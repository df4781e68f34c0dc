/*
 * Keeps each player's time balance in players.yml, keyed by UUID string, and per-player message
 * toggles in PlayerConfig.yml, and reads award values from config.yml. The three YAML files are
 * loaded into static configurations when the class initialises and replaced by reload(). Every
 * balance change edits the in-memory data and then writes players.yml through save(). A balance
 * exists only after setPlayerTimeJoinEvent creates it, so give, set and take do nothing for a UUID
 * with no entry, while getCurrentTime, pay and monsterKill cast the stored value and expect it to
 * be present.
 */
package com.gmail.iveyz80.intime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DataHandler {

	public static File playerYML = new File("plugins/InTime/players.yml");
	public static FileConfiguration data = YamlConfiguration.loadConfiguration(DataHandler.playerYML);

	public static File configYML = new File("plugins/InTime/config.yml");
	public static FileConfiguration config = YamlConfiguration.loadConfiguration(DataHandler.configYML);

	public static File playerConfigYML = new File("plugins/InTime/PlayerConfig.yml");
	public static FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(DataHandler.playerConfigYML);

	/**
	 * Creates empty players.yml and PlayerConfig.yml when they are absent; config.yml is not
	 * created here. An IOException is printed and otherwise ignored.
	 */
	public static void check() {

		if(!playerYML.exists()) {
			try {
				System.out.println("Creating players.yml");
				playerYML.createNewFile();
			}catch(IOException e) {
				System.out.println(e.getMessage());
			}
		}

		if(!playerConfigYML.exists()) {
			try {
				System.out.println("Creating PlayerConfig.yml");
				playerConfigYML.createNewFile();
			}catch(IOException ex) {
				System.out.println(ex.getMessage());
			}
		}
	}

	public static void setPlayerTimeJoinEvent(Player p, int amount) {

		String uuid = p.getUniqueId().toString();
		// Only a UUID with no entry gets the starting amount, so a returning player keeps their
		// balance instead of having it reset on each join.
		if(data.get(uuid) == null) {
			data.set(uuid, amount);
			save();
		}
		
		// Both toggles are written together, defaulting to true, and only when the monster-kill
		// toggle is absent.
		if(playerConfig.get(uuid+'.'+"Monster Kill Message") == null) {
			playerConfig.set(uuid+'.'+"Monster Kill Message", true);
			playerConfig.set(uuid+'.'+"Time Lost Message", true);
			savePlayerConfig();
		}
	}

	public static void givePlayerTime(Player p, int amount) {

		String uuid = p.getUniqueId().toString();
		if(data.get(uuid) != null) {
			int curAmount = (int) data.get(uuid);
			data.set(uuid, curAmount+amount);
			save();
		}
	}

	public static void setPlayerTime(Player p, int amount) {

		String uuid = p.getUniqueId().toString();
		if(data.get(uuid) != null) {
			data.set(uuid, amount);
			save();
		}
	}

	public static void takePlayerTime(Player p, int amount) {

		String uuid = p.getUniqueId().toString();
		if(data.get(uuid) != null) {
			int curAmount = (int) data.get(uuid);
			int total = curAmount - amount;
			// Floors the balance at zero: a balance of 5 minus 8 gives -3, which is stored as 0.
			if(total <= 0){	
				total = 0;
			}
			data.set(uuid, total);	
			save();
		}
	}

	public static int getCurrentTime(Player p) {

		String uuid = p.getUniqueId().toString();
		return (int) data.get(uuid);
	}

	public static boolean pay(Player sender, Player target, int amount) {

		String uuidSender = sender.getUniqueId().toString();
		String uuidTarget = target.getUniqueId().toString();
		int senderAmount = (int) data.get(uuidSender);
		int targetAmount = (int) data.get(uuidTarget);
		// The sender must hold at least the amount; on success the sender loses it, the target
		// gains it, and one save writes both.
		if(senderAmount >= amount) {
			data.set(uuidSender,  senderAmount - amount);
			data.set(uuidTarget,  (int) data.get(uuidTarget) + amount);
			save();	
			return true;
		}else {			
			return false;
		}
	}

	public static void monsterKill(Player p, String monster) {
		String uuid = p.getUniqueId().toString();
		int curAmount = (int) data.get(uuid);
		int configValue;
		// Award values are stored as strings and parsed; a key named after the monster, such as
		// "Zombie Kill Award", overrides the general "Monster Kill Award".
		int defaultValue = Integer.valueOf((String) config.get("Monster Kill Award"));
		String configValueString = (String) config.get(monster+" Kill Award");
		if(configValueString != null) {
			configValue = Integer.valueOf(configValueString);
		}else {
			configValue = defaultValue;
		}
		data.set(uuid, curAmount + (configValue));
		save();
	}

	/**
	 * Returns the top-level keys of players.yml, which are the UUID strings of every stored
	 * player.
	 */
	public static ArrayList<String> getAllBal(){
		ArrayList <String> allBal = new ArrayList<String>();
		Set<String> dataSet = data.getKeys(false);
		for(String uuid : dataSet) {
			allBal.add(uuid);
		}
		return allBal;
	}

	public static void save() {
		try {
			data.save(playerYML);
		} catch(IOException e) {
			System.err.println("Error saving file!");
		}
	}

	public static void savePlayerConfig() {
		try {
			playerConfig.save(playerConfigYML);
		}catch (IOException e) {
			System.out.println("Error saving player config file");
		}
	}
	
	/**
	 * Re-reads all three files into new configurations, so any in-memory change not yet saved is
	 * discarded.
	 */
	public static void reload() {
		DataHandler.data = YamlConfiguration.loadConfiguration(playerYML);
		DataHandler.config = YamlConfiguration.loadConfiguration(configYML);	
		DataHandler.playerConfig = YamlConfiguration.loadConfiguration(playerConfigYML);
	}
}
