package me.mellera.prefix.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import server.StandInServer;

class MainTest {
	/**
	 * Each test gets a new empty folder, so config.yml exists only if a test writes it before
	 * start.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	private String start(String... lines) throws Exception {
		// UTF-8 here and at the decode keeps §, × and ➜ intact.
		server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		server.load();
		return type(lines);
	}

	private String type(String... lines) throws Exception {
		for (String line : lines) {
			server.console(line);
		}
		String text = output.toString(StandardCharsets.UTF_8);
		output.reset();
		return text;
	}

	private Path config() {
		return folder.toPath().resolve("plugins/PrefixSystem/config.yml");
	}

	@Test
	@SuppressWarnings("unchecked")
	void enableWritesEveryDefaultAndKeepsEditedValues() throws Exception {
		Files.createDirectories(config().getParent());
		// One pre-written Tablist value checks that enable adds the missing defaults and keeps
		// edited ones.
		Files.writeString(config(), "config:\n  Tablist:\n    Rang3: '&aBuilder × '\n");
		assertTrue(start().contains("§d➜ §cPrefixSystem §7wurde gestartet\n"));
		String text = Files.readString(config());
		assertTrue(text.startsWith("# By ExampleDev \n#  Rang: 'prefix + player' \n"));
		Map<String, Object> section = (Map<String, Object>) new Yaml().<Map<String, Object>>load(text).get("config");
		Map<String, Object> tablist = (Map<String, Object>) section.get("Tablist");
		// Rang1 to Rang19 must each exist both directly in the config section and under Tablist.
		for (int i = 1; i <= 19; i++) {
			assertTrue(section.containsKey("Rang" + i) && tablist.containsKey("Rang" + i), "Rang" + i);
		}
		assertEquals("&4Owner × ", section.get("Rang1"));
		assertEquals("&7: ", section.get("Suffix"));
		assertEquals("&aBuilder × ", tablist.get("Rang3"));
		// Carol holds Rang3, so her display name starts with that rank's prefix, with & turned
		// into §.
		assertEquals("§aBuilder × Carol\n", type("join Carol prefix.Rang3", "list"));
	}

	@Test
	void joinPutsPlayerInRankTeamWithPrefix() throws Exception {
		start("join Dana prefix.Rang5", "join Eve", "join Finn prefix.Rang17 prefix.Rang10 prefix.Rang3");
		assertEquals("§dDev × Dana\n§7Spieler × Eve\n§eSr-B × Finn\n", type("list"));
		Main main = (Main) server.plugin;
		// Dana's rank Rang5 puts her in the team named 04Rang5 on the plug-in's scoreboard.
		assertTrue(((StandInServer.ServerTeam) main.sb.getTeam("04Rang5")).players.contains(server.online.get("Dana")));
		for (StandInServer.ServerPlayer player : server.online.values()) {
			assertSame(main.sb, player.getScoreboard());
		}
	}

	@Test
	void chatShowsRankPrefixAndSuffix() throws Exception {
		start("join Alice prefix.Rang2", "join Bob", "join Finn prefix.Rang17 prefix.Rang10 prefix.Rang3");
		// The % in Alice's message must print as typed, which holds while the message is a format
		// argument and not part of the format.
		assertEquals("§cAdmin × Alice§7: 50% sure\n§7Spieler × Bob§7: hi\n§eSr-B × Finn§7: hi\n",
				type("chat Alice 50% sure", "chat Bob hi", "chat Finn hi"));
		type("join Gina prefix.Rang12 prefix.Rang16", "join Hank prefix.Rang2 prefix.Rang7", "join Ivy prefix.Rang8 prefix.Rang9");
		assertEquals("§5YTber × Gina§7: hi\n§cAdmin × Hank§7: hi\n§bSup × Ivy§7: hi\n", type("chat Gina hi", "chat Hank hi", "chat Ivy hi"));
	}

	@Test
	void prefixCommandAnswersByPermission() throws Exception {
		start("join Alice prefix.Rang1", "join Bob prefix.Rang2");
		assertTrue(type("prefix").startsWith(Main.prefix + "§7--------------\n" + Main.prefix + "§7Prefix premissions\n"));
		// Alice holds Rang1 and gets the list as a player message, while Bob with Rang2 gets the
		// no-permission reply.
		assertTrue(type("chat Alice /prefix").contains("[Alice] " + Main.prefix + "§7prefix.Rang19\n"));
		assertEquals("[Bob] " + Main.noperm + "\n", type("chat Bob /prefix"));
		assertEquals("[Alice] " + Main.prefix + "§cGebe die Range die rechte /prefix! \n", type("chat Alice /prefix foo"));
	}

	@Test
	void reloadUsesEditedConfig() throws Exception {
		start("join Alice prefix.Rang2");
		// The replace only takes effect if enable dumped Rang2 single-quoted exactly like this;
		// otherwise the file stays the same and the asserts below fail.
		Files.writeString(config(), Files.readString(config()).replace("Rang2: '&cAdmin × '", "Rang2: '&cChef × '"));
		assertEquals(Main.prefix + "§7Die Prefix wurden Reloaded\n", type("prefix reload"));
		assertEquals("§cChef × Alice§7: hi\n", type("chat Alice hi"));
		// tab prints team prefixes, so reload must update Alice's existing team too.
		assertEquals("§cChef × Alice\n", type("tab"));
	}
}
