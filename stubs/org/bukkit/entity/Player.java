// Stand-in for the Bukkit API: a player who is online.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends CommandSender, OfflinePlayer {
	void setDisplayName(String name);

	String getDisplayName();

	void setScoreboard(Scoreboard scoreboard);
}
