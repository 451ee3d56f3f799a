// Stand-in for the Bukkit API: static access to the running server, which the stand-in server sets.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static ConsoleCommandSender consoleSender;
	private static ScoreboardManager scoreboardManager;
	private static PluginManager pluginManager;
	private static Collection<? extends Player> onlinePlayers;

	private Bukkit() {
	}

	/**
	 * Overwrites on every call, where Bukkit's setServer throws once a server is set.
	 */
	public static void setServer(ConsoleCommandSender console, ScoreboardManager scoreboards, PluginManager plugins, Collection<? extends Player> players) {
		consoleSender = console;
		scoreboardManager = scoreboards;
		pluginManager = plugins;
		onlinePlayers = players;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return consoleSender;
	}

	public static ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return onlinePlayers;
	}
}
