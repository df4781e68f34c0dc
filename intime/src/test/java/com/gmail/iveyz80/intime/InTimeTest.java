/*
 * Drives the InTime plug-in end to end through the example server by typing console lines. It then
 * checks what players were told, what the console printed, what the server ran itself and what was
 * written to the YAML files under plugins/InTime. Each test starts from an emptied data folder and
 * a new server, so saved time does not carry over between tests. Saved values are read back from
 * disk, not from the plug-in, so each assertion checks what was actually written.
 */
package com.gmail.iveyz80.intime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.ExampleServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/** Each job as the example server runs it, with InTime loaded from this module's classes and resources. */
public class InTimeTest {

	private ExampleServer host;

	@Before
	public void start() throws Exception {
		// Runs before every test with Vault and its economy registered; a test that needs
		// otherwise calls start(false) again.
		start(true);
	}

	private void start(boolean vault) throws Exception {
		// listFiles gives null when the folder does not exist yet, as on a first run, so that case
		// is treated as an empty folder.
		File[] files = new File("plugins/InTime").listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
		// The constructor also makes this server the one Bukkit serves, replacing the previous
		// test's server.
		host = new ExampleServer(vault);
		// Reads plugin.yml from this module's resources, registers its commands and calls
		// onEnable, which writes the data files.
		host.load(getClass().getClassLoader());
	}

	private void type(String... lines) {
		for (String line : lines) {
			host.type(line);
		}
	}

	private static List<String> stripped(List<String> messages) {
		// Colour codes are removed so expected messages are plain text.
		return messages.stream().map(ChatColor::stripColor).collect(Collectors.toList());
	}

	private List<String> told(String name) {
		return stripped(host.player(name).messages);
	}

	private String last(String name) {
		List<String> messages = told(name);
		// Throws if the player was told nothing, which fails the test.
		return messages.get(messages.size() - 1);
	}

	private Object saved(String file, String path) {
		// A missing file yields an empty configuration, so an unsaved path gives null rather than
		// an error.
		return YamlConfiguration.loadConfiguration(new File("plugins/InTime", file)).get(path);
	}

	private Object time(String name) {
		// players.yml keeps each balance at the top level under the player's UUID string.
		return saved("players.yml", uuid(name));
	}

	private String uuid(String name) {
		return host.player(name).getUniqueId().toString();
	}

	private double money(String name) {
		return InTime.econ.getBalance(host.player(name));
	}

	@Test
	public void startWritesItsFilesAndSaysStarted() {
		assertEquals(Arrays.asList("[InTime] Successfully Started"), stripped(host.server.consoleMessages));
		for (String file : new String[] {"config.yml", "players.yml", "PlayerConfig.yml"}) {
			assertTrue(file, new File("plugins/InTime", file).exists());
		}
	}

	@Test
	public void withoutEconomyItDisablesItself() throws Exception {
		// With no Vault, the plug-in disables itself, so its commands are gone and "time bal"
		// falls through to the server's own dispatched list, nothing is printed and no time is
		// saved.
		start(false);
		type("join Bob", "Bob /time bal", "wait 60");
		assertTrue(host.server.consoleMessages.isEmpty());
		assertEquals(Arrays.asList("time bal"), host.server.dispatched);
		assertNull(time("Bob"));
	}

	@Test
	public void joinGivesStartingTimeOnceAndTurnsTogglesOn() {
		type("join Bob");
		assertEquals(100, time("Bob"));
		assertEquals(true, saved("PlayerConfig.yml", uuid("Bob") + ".Monster Kill Message"));
		assertEquals(true, saved("PlayerConfig.yml", uuid("Bob") + ".Time Lost Message"));
		// Setting 7 and rejoining keeps 7, showing the starting 100 is given on the first join
		// only.
		type("/timeeco set Bob 7", "quit Bob", "join Bob");
		assertEquals(7, time("Bob"));
	}

	@Test
	public void drainTakesTimeEachIntervalAndRunsCommandsAtZero() {
		// wait 59 is 1180 ticks, still short of the first one-minute drain, so the balance stays 1
		// until the next second passes.
		type("join Bob", "/timeeco set Bob 1", "wait 59");
		assertEquals(1, time("Bob"));
		type("wait 1");
		assertEquals(0, time("Bob"));
		assertTrue(told("Bob").contains("[InTime] You have lost 1 time"));
		assertEquals(Arrays.asList("kick Bob Your time is up"), host.server.dispatched);
		type("wait 60");
		assertEquals(0, time("Bob"));
		type("/timeeco set Bob 1");
		// With an empty config, a drain run directly still takes Bob from 1 to 0 and adds to what
		// the server ran, three lines in all.
		DataHandler.config = new YamlConfiguration();
		new Time(null).run();
		assertEquals(0, time("Bob"));
		assertEquals(3, host.server.dispatched.size());
	}

	@Test
	public void drainRemindsOnceOnCrossingAndSparesOfflinePlayers() {
		// Bob starts at 50 and loses 1 per drain: 49 after the first crosses below 50 and sends
		// the reminder, and 48 after the second sends none. Alice quit before either drain and
		// keeps 100.
		type("join Bob", "join Alice", "/timeeco set Bob 50", "quit Alice", "wait 60", "wait 60");
		assertEquals(48, time("Bob"));
		assertEquals(1, Collections.frequency(told("Bob"), "[InTime] You have fallen below 50 time."));
		assertEquals(100, time("Alice"));
	}

	@Test
	public void killAwardsTheMobsAwardElseTheMonsterAward() {
		type("join Bob", "kill Bob Zombie");
		assertEquals(102, time("Bob"));
		assertEquals("[InTime] You killed a Zombie and earned 2 time", last("Bob"));
		// After turning monster kill messages off, the Creeper kill still adds 1 (102 to 103), but
		// the last message stays the toggle reply.
		type("Bob /time tc mkm", "kill Bob Creeper");
		assertEquals(103, time("Bob"));
		assertEquals("[InTime] You will no longer be receiving Monster Kill Messages", last("Bob"));
	}

	@Test
	public void adminSignBecomesShopSign() {
		// The sign text is split on '|' into four lines: "[InTime]", "10", "5" and "".
		type("join Alice", "op Alice", "sign Alice [InTime]|10|5|");
		assertEquals("[InTime] InTime sign created", last("Alice"));
		// Sign lines are not stripped, so the raw colour code is part of the expected text.
		assertEquals("\u00a74Buy Price: 10", host.sign.getLine(1));
	}

	@Test
	public void badOrUnpermittedSignsAreCancelled() {
		// An empty price and a non-numeric amount are both cancelled without a word, so the sign
		// is never written; Bob, not op, is refused with a message.
		type("join Alice", "op Alice", "join Bob", "sign Alice [InTime]||5|", "sign Alice [InTime]|10|x|", "sign Bob [InTime]|10|5|");
		assertEquals("", host.sign.getLine(0));
		assertTrue(told("Alice").isEmpty());
		assertEquals("[InTime] You do not have permission to make InTime signs.", last("Bob"));
	}

	@Test
	public void buyingFromSignTradesMoneyForTimeOnlyWhenPaid() {
		// Bob has 15 and the sign sells 5 time for 10, so time goes 100 to 105 and money 15 to 5.
		type("join Alice", "op Alice", "sign Alice [InTime]|10|5|", "join Bob", "money Bob 15", "click Bob");
		assertEquals(105, time("Bob"));
		assertEquals(5, money("Bob"), 0);
		assertEquals("[InTime] You bought 5 time for 10", last("Bob"));
		// With 5 left and a price of 10, the second click changes nothing.
		type("click Bob");
		assertEquals(105, time("Bob"));
		assertEquals(5, money("Bob"), 0);
		assertEquals("[InTime] You need 10 to buy 5 time", last("Bob"));
	}

	@Test
	public void timeCommandAnswersPlayersOnly() {
		type("join Bob", "Bob /time", "Bob /time balance", "Bob /time info", "Bob /time foo");
		// Index 1 is the reply to plain "/time" after the welcome, and it is not checked here.
		assertEquals(5, told("Bob").size());
		assertEquals("[InTime] Welcome to InTime: time is your currency.", told("Bob").get(0));
		assertEquals(Arrays.asList("[InTime] You have 100 time", "[InTime] You currently lose 1 every 60 seconds",
				"[InTime] Usage: /time <bal> or <pay> <name>"), told("Bob").subList(2, 5));
		// The console's sendMessage prints to System.out, so output is caught in a buffer and
		// System.out is put back before asserting.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		type("/time bal");
		System.setOut(out);
		assertTrue(printed.toString().contains("Only players may use this command"));
	}

	@Test
	public void payMovesTime() {
		// 10 moves from Bob (100 to 90) to Alice (100 to 110).
		type("join Bob", "join Alice", "Bob /time pay Alice 10");
		assertEquals(90, time("Bob"));
		assertEquals(110, time("Alice"));
		assertEquals("[InTime] You sent 10 time to Alice, you have 90 left", last("Bob"));
		assertEquals("[InTime] Bob sent you 10 time, you now have 110", last("Alice"));
		// Paying oneself leaves the balance unchanged.
		type("Bob /time pay Bob 10");
		assertEquals(90, time("Bob"));
	}

	@Test
	public void payRefusesWhenShortUnknownOrNotANumber() {
		// Four refusals in order: 101 exceeds 100, Carol never joined, "x" is not a number, and
		// the lowest int gets the same funds message as 101. No time moves in any case.
		type("join Bob", "join Alice", "Bob /time pay Alice 101", "Bob /time pay Carol 5", "Bob /time pay Alice x", "Bob /time pay Alice -2147483648");
		assertEquals(Arrays.asList("[InTime] Insufficient Funds: you have 100 time", "[InTime] Carol is not found", "[InTime] Bad Time",
				"[InTime] Insufficient Funds: you have 100 time"), told("Bob"));
		assertEquals(100, time("Bob"));
		assertEquals(100, time("Alice"));
	}

	@Test
	public void toggleConfigFlipsTimeLostMessage() {
		// The drain after the toggle sends no lost-time message, so the toggle reply stays last.
		type("join Bob", "Bob /time tc tlm", "wait 60");
		assertEquals(false, saved("PlayerConfig.yml", uuid("Bob") + ".Time Lost Message"));
		assertEquals("[InTime] You will no longer be receiving Time Lost Messages", last("Bob"));
		// The long command and setting names work like the short ones and flip the setting back.
		type("Bob /time toggleconfig timelostmessage");
		assertEquals(true, saved("PlayerConfig.yml", uuid("Bob") + ".Time Lost Message"));
		assertEquals("[InTime] You will now receive Time Lost Messages", last("Bob"));
	}

	@Test
	public void checkReadsTime() {
		type("join Bob", "join Alice", "op Alice", "Alice /timeeco check Bob", "Alice /timeeco check Carol");
		assertEquals(Arrays.asList("[InTime] Bob has a balance of 100", "[InTime] Carol is not found"), told("Alice"));
	}

	@Test
	public void setGiveAndTakeChangeTimeAndTakeStopsAtZero() {
		// 50 plus 5 is 55; taking 500 leaves 0, not -445. The unknown target and the non-numeric
		// amount each give Alice an error, and Bob is told nothing for them.
		type("join Bob", "join Alice", "op Alice", "Alice /timeeco set Bob 50", "Alice /timeeco give Bob 5",
				"Alice /timeeco take Bob 500", "Alice /timeeco give Carol 5", "Alice /timeeco give Bob x");
		assertEquals(0, time("Bob"));
		assertEquals(Arrays.asList("[InTime] Alice set the time of Bob to 50", "[InTime] Alice gave Bob 5 time, now 55",
				"[InTime] Alice took 500 time from Bob, now 0", "[InTime] Invalid target", "[InTime] Invalid time"), told("Alice"));
		assertEquals(Arrays.asList("[InTime] Alice set your time to 50", "[InTime] Alice gave you 5 time",
				"[InTime] Alice took 500 of your time"), told("Bob"));
	}

	@Test
	public void timeecoAnswersWhoTypedIt() {
		// consoleMessages starts with the start-up line, hence subList(1, 4). Bob is not op and is
		// refused. Alice's balance reply goes to Alice only, not to the console.
		type("join Bob", "join Alice", "Bob /timeeco give Alice 5", "/timeeco foo Bob", "/timeeco", "Alice /time bal", "/timeeco give Bob 5");
		assertEquals("[InTime] Insufficient Permission", told("Bob").get(0));
		assertEquals(Arrays.asList("[InTime] You have 100 time"), told("Alice"));
		assertEquals(Arrays.asList("[InTime] Bad Usage", "[InTime] Bad Usage: /timeeco <check|set|give|take> <name> [time]",
				"[InTime] Console gave Bob 5 time, now 105"), stripped(host.server.consoleMessages).subList(1, 4));
	}
}
