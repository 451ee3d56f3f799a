// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, then reads console lines.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements ConsoleCommandSender, ScoreboardManager, PluginManager {
	public final Map<String, ServerPlayer> online = new LinkedHashMap<>();
	public JavaPlugin plugin;
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final File folder;
	private final PrintStream out;
	private Map<String, Object> commands;

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			server.console(line);
		}
	}

	@SuppressWarnings("unchecked")
	public void load() throws Exception {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Object>) description.get("commands");
		Bukkit.setServer(this, this, this, online.values());
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void console(String line) throws Exception {
		String[] words = line.split(" ");
		switch (words[0]) {
			case "join" -> {
				ServerPlayer player = new ServerPlayer(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
				online.put(player.name, player);
				fire(new PlayerJoinEvent(player));
			}
			case "chat" -> {
				String[] chat = line.split(" ", 3);
				ServerPlayer player = online.get(chat[1]);
				if (chat[2].startsWith("/")) {
					command(player, chat[2].substring(1));
				} else {
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, chat[2]);
					fire(event);
					out.println(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
				}
			}
			case "list" -> online.values().forEach(player -> out.println(player.getDisplayName()));
			case "tab" -> online.values().forEach(player -> out.println(player.team.getPrefix() + player.name));
			default -> command(this, line);
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (String name : commands.keySet()) {
			if (name.equalsIgnoreCase(words[0])) {
				// The result of onCommand is dropped and only command names match; Bukkit also
				// accepts plugin.yml aliases and sends the command's usage when onCommand returns
				// false.
				plugin.onCommand(sender, new Command(name) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	private void fire(Object event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				// Handlers run in registration order on the calling thread, while Bukkit orders
				// them by priority and fires player chat events asynchronously.
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.put(method, listener);
			}
		}
	}

	@Override
	public Scoreboard getNewScoreboard() {
		Map<String, Team> teams = new HashMap<>();
		return new Scoreboard() {
			@Override
			public Team registerNewTeam(String name) {
				ServerTeam team = new ServerTeam();
				// A repeated name replaces the team here, where Bukkit throws
				// IllegalArgumentException.
				teams.put(name, team);
				return team;
			}

			@Override
			public Team getTeam(String name) {
				return teams.get(name);
			}
		};
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	public static class ServerTeam implements Team {
		public final Set<OfflinePlayer> players = new HashSet<>();
		private String prefix = "";

		@Override
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public String getPrefix() {
			return prefix;
		}

		@Override
		public void addPlayer(OfflinePlayer player) {
			// The player stays in any earlier team's set here, while in Bukkit joining a team
			// removes the player from their previous team on that scoreboard.
			players.add(player);
			((ServerPlayer) player).team = this;
		}
	}

	public class ServerPlayer implements Player {
		private final String name;
		private final Set<String> permissions;
		private String displayName;
		private Scoreboard scoreboard;
		private ServerTeam team;

		ServerPlayer(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
			this.displayName = name;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}

		@Override
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void setScoreboard(Scoreboard scoreboard) {
			this.scoreboard = scoreboard;
		}

		public Scoreboard getScoreboard() {
			return scoreboard;
		}
	}
}
