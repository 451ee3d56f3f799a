// Stand-in for the Bukkit API: a scoreboard and its teams.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Team registerNewTeam(String name);

	Team getTeam(String name);
}
