// Stand-in for the Bukkit API: a scoreboard team, whose prefix stands before its players' names.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void setPrefix(String prefix);

	String getPrefix();

	void addPlayer(OfflinePlayer player);
}
