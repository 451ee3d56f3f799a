/*
 * A Bukkit plugin that gives each player a rank prefix in chat and in the tab list, chosen by
 * which of nineteen prefix.RangN permissions they hold. onEnable registers the class as its own
 * listener, writes default config entries, then builds one private scoreboard with nineteen teams
 * whose prefixes come from the config.Tablist keys. On join, setPrefix puts the player on the team
 * of their best rank and pushes that shared scoreboard to everyone online, while onChat separately
 * builds the chat line from config.RangN and config.Suffix. The /prefix reload command rereads the
 * config and reapplies team prefixes through loadTablist, which relies on the teams onEnable
 * registered.
 */
package me.mellera.prefix.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One object serves as plugin, event listener and command executor; as a JavaPlugin it receives
 * the commands declared for the plugin without a separate setExecutor call.
 */
public class Main extends JavaPlugin implements Listener, CommandExecutor{
	public static String prefix = "§6PrefixSystem §d➜";
	/**
	 * Built once when the class is initialised, so a later change to prefix does not carry over
	 * into this message.
	 */
	public static String noperm = prefix + "§f Du hast Keine rechte dazu!";
	/**
	 * Null until onEnable assigns it; setPrefix and loadTablist dereference it, so they only work
	 * after enabling. All players share this single scoreboard.
	 */
	Scoreboard sb;
	@Override
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§a§m--------------------------------");
		Bukkit.getConsoleSender().sendMessage("§d➜ §cPrefixSystem §7wurde gestartet");
		Bukkit.getConsoleSender().sendMessage("§a§m--------------------------------");
		Bukkit.getConsoleSender().sendMessage("Create by ExampleDev");
		Bukkit.getConsoleSender().sendMessage("§a§m--------------------------------");
		registerListener();
		// Must run before the team prefixes are read below: it registers defaults, so getString
		// finds a value for every Tablist key instead of returning null and failing on replace.
		loadConfig();
		//Scoreboard
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		// The two-digit index keeps the names in rank order when sorted as text, e.g. "09Rang10"
		// before "10Rang11". loadTablist rebuilds exactly these names with "%02dRang%d", so both
		// must stay in step.
		sb.registerNewTeam("00Rang1");
		sb.registerNewTeam("01Rang2");
		sb.registerNewTeam("02Rang3");
		sb.registerNewTeam("03Rang4");
		sb.registerNewTeam("04Rang5");
		sb.registerNewTeam("05Rang6");
		sb.registerNewTeam("06Rang7");
		sb.registerNewTeam("07Rang8");
		sb.registerNewTeam("08Rang9");
		sb.registerNewTeam("09Rang10");
		sb.registerNewTeam("10Rang11");
		sb.registerNewTeam("11Rang12");
		sb.registerNewTeam("12Rang13");
		sb.registerNewTeam("13Rang14");
		sb.registerNewTeam("14Rang15");
		sb.registerNewTeam("15Rang16");
		sb.registerNewTeam("16Rang17");
		sb.registerNewTeam("17Rang18");
		sb.registerNewTeam("18Rang19");
		// Config values use '&' for colour codes and the client needs '§', so "&4Owner × " becomes
		// "§4Owner × ". loadTablist repeats this same mapping in a loop.
		sb.getTeam("00Rang1").setPrefix(getConfig().getString("config.Tablist.Rang1").replace('&', '§'));
		sb.getTeam("01Rang2").setPrefix(getConfig().getString("config.Tablist.Rang2").replace('&', '§'));
		sb.getTeam("02Rang3").setPrefix(getConfig().getString("config.Tablist.Rang3").replace('&', '§'));
		sb.getTeam("03Rang4").setPrefix(getConfig().getString("config.Tablist.Rang4").replace('&', '§'));
		sb.getTeam("04Rang5").setPrefix(getConfig().getString("config.Tablist.Rang5").replace('&', '§'));
		sb.getTeam("05Rang6").setPrefix(getConfig().getString("config.Tablist.Rang6").replace('&', '§'));
		sb.getTeam("06Rang7").setPrefix(getConfig().getString("config.Tablist.Rang7").replace('&', '§'));
		sb.getTeam("07Rang8").setPrefix(getConfig().getString("config.Tablist.Rang8").replace('&', '§'));
		sb.getTeam("08Rang9").setPrefix(getConfig().getString("config.Tablist.Rang9").replace('&', '§'));
		sb.getTeam("09Rang10").setPrefix(getConfig().getString("config.Tablist.Rang10").replace('&', '§'));
		sb.getTeam("10Rang11").setPrefix(getConfig().getString("config.Tablist.Rang11").replace('&', '§'));
		sb.getTeam("11Rang12").setPrefix(getConfig().getString("config.Tablist.Rang12").replace('&', '§'));
		sb.getTeam("12Rang13").setPrefix(getConfig().getString("config.Tablist.Rang13").replace('&', '§'));
		sb.getTeam("13Rang14").setPrefix(getConfig().getString("config.Tablist.Rang14").replace('&', '§'));
		sb.getTeam("14Rang15").setPrefix(getConfig().getString("config.Tablist.Rang15").replace('&', '§'));
		sb.getTeam("15Rang16").setPrefix(getConfig().getString("config.Tablist.Rang16").replace('&', '§'));
		sb.getTeam("16Rang17").setPrefix(getConfig().getString("config.Tablist.Rang17").replace('&', '§'));
		sb.getTeam("17Rang18").setPrefix(getConfig().getString("config.Tablist.Rang18").replace('&', '§'));
		sb.getTeam("18Rang19").setPrefix(getConfig().getString("config.Tablist.Rang19").replace('&', '§'));
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("prefix")) {
			
			if(sender instanceof Player) {
			Player p = (Player) sender;
				
			// A player may use the command only while holding prefix.Rang1; everyone else gets the
			// noperm message.
			if(p.hasPermission("prefix.Rang1")) {
				
				// Checking the length first keeps args[0] below from being read on an empty array.
				if(args.length == 0) {
					p.sendMessage(prefix + "§7--------------");
					p.sendMessage(prefix + "§7Prefix premissions");
					p.sendMessage(prefix + "§4prefix.Rang1");
					p.sendMessage(prefix + "§cprefix.Rang2");
					p.sendMessage(prefix + "§eprefix.Rang3");
					p.sendMessage(prefix + "§bprefix.Rang4");
					p.sendMessage(prefix + "§dprefix.Rang5");
					p.sendMessage(prefix + "§eprefix.Rang6");
					p.sendMessage(prefix + "§cprefix.Rang7");
					p.sendMessage(prefix + "§bprefix.Rang8");
					p.sendMessage(prefix + "§eprefix.Rang9");
					p.sendMessage(prefix + "§bprefix.Rang10");
					p.sendMessage(prefix + "§2prefix.Rang11");
					p.sendMessage(prefix + "§5prefix.Rang12");
					p.sendMessage(prefix + "§5prefix.Rang13");
					p.sendMessage(prefix + "§6prefix.Rang14");
					p.sendMessage(prefix + "§bprefix.Rang15");
					p.sendMessage(prefix + "§fprefix.Rang16");
					p.sendMessage(prefix + "§2prefix.Rang17");
					p.sendMessage(prefix + "§6prefix.Rang18");
					p.sendMessage(prefix + "§7prefix.Rang19");
					p.sendMessage(prefix + "§7prefix.reload");
					p.sendMessage(prefix + "§7--------------");
					p.sendMessage(prefix + "§7/Prefix reload");
					p.sendMessage(prefix + "§7--------------");
					
				}else if(args[0].equalsIgnoreCase("reload")) {
					
					// The reload has to come first so loadTablist reads the new values. Display
					// names set by setPrefix are not recomputed here; they change on the player's
					// next join.
					reloadConfig();
					loadTablist();
					p.sendMessage(prefix + "§7Die Prefix wurden Reloaded");
				}else {
					// Any argument other than reload lands here and only gets a hint.
					p.sendMessage(prefix + "§cGebe die Range die rechte /prefix! ");
				}

			}else {
				p.sendMessage(noperm);
			}
			
					
		}else {
			// Console and other non-player senders skip the permission check. An unknown argument
			// from them gets no reply at all.
			CommandSender p = sender;
			if(args.length == 0) {
				p.sendMessage(prefix + "§7--------------");
				p.sendMessage(prefix + "§7Prefix premissions");
				p.sendMessage(prefix + "§4prefix.Rang1");
				p.sendMessage(prefix + "§cprefix.Rang2");
				p.sendMessage(prefix + "§eprefix.Rang3");
				p.sendMessage(prefix + "§bprefix.Rang4");
				p.sendMessage(prefix + "§dprefix.Rang5");
				p.sendMessage(prefix + "§eprefix.Rang6");
				p.sendMessage(prefix + "§cprefix.Rang7");
				p.sendMessage(prefix + "§bprefix.Rang8");
				p.sendMessage(prefix + "§eprefix.Rang9");
				p.sendMessage(prefix + "§bprefix.Rang10");
				p.sendMessage(prefix + "§2prefix.Rang11");
				p.sendMessage(prefix + "§5prefix.Rang12");
				p.sendMessage(prefix + "§5prefix.Rang13");
				p.sendMessage(prefix + "§6prefix.Rang14");
				p.sendMessage(prefix + "§bprefix.Rang15");
				p.sendMessage(prefix + "§fprefix.Rang16");
				p.sendMessage(prefix + "§2prefix.Rang17");
				p.sendMessage(prefix + "§6prefix.Rang18");
				p.sendMessage(prefix + "§7prefix.Rang19");
				p.sendMessage(prefix + "§7prefix.reload");
				p.sendMessage(prefix + "§7--------------");
				p.sendMessage(prefix + "§7/Prefix reload");
				p.sendMessage(prefix + "§7--------------");
				
			}else if(args[0].equalsIgnoreCase("reload")) {
				reloadConfig();
				loadTablist();
				p.sendMessage(prefix + "§7Die Prefix wurden Reloaded");
			}			
						
		}
		
		}
		// Returning true on every path means Bukkit never shows the command's usage text.
		return true;
	}
	public void registerListener() {
		PluginManager pm = Bukkit.getPluginManager();
		// The plugin passes itself as both listener and owning plugin, so the @EventHandler
		// methods below are picked up.
		pm.registerEvents(this, this);
		
	}
	public void registerCommand() {
	}
	public void loadTablist() {
		// The index i runs 0 to 18 and maps to both names: i = 9 gives team "09Rang10" and key
		// "config.Tablist.Rang10".
		for(int i = 0; i < 19; i++) {
			sb.getTeam(String.format("%02dRang%d", i, i + 1)).setPrefix(getConfig().getString("config.Tablist.Rang" + (i + 1)).replace('&', '§'));
		}
	}
	
	@EventHandler
	public void onjoin(PlayerJoinEvent e) {
		// Rank is assigned only at join, so permission changes made later take effect after the
		// player rejoins.
		setPrefix(e.getPlayer());
	}
	
	/**
	 * The if-chain tests Rang1 first and stops at the first permission held, so the lowest number
	 * wins; a player with Rang3 and Rang7 joins team "02Rang3".
	 */
	public void setPrefix(Player p) {
		// The empty start value is always replaced, since the chain ends in an unconditional else.
		String team = "";
		
		if(p.hasPermission("prefix.Rang1")) {
			team = "00Rang1";
		}else if(p.hasPermission("prefix.Rang2")) {
			team = "01Rang2";
		}else if(p.hasPermission("prefix.Rang3")) {
			team = "02Rang3";
		}else if(p.hasPermission("prefix.Rang4")) {
			team = "03Rang4";
		}else if(p.hasPermission("prefix.Rang5")) {
			team = "04Rang5";
		}else if(p.hasPermission("prefix.Rang6")) {
			team = "05Rang6";
		}else if(p.hasPermission("prefix.Rang7")) {
			team = "06Rang7";
		}else if(p.hasPermission("prefix.Rang8")) {
			team = "07Rang8";
		}else if(p.hasPermission("prefix.Rang9")) {
			team = "08Rang9";
		}else if(p.hasPermission("prefix.Rang10")) {
			team = "09Rang10";
		}else if(p.hasPermission("prefix.Rang11")) {
			team = "10Rang11";
		}else if(p.hasPermission("prefix.Rang12")) {
			team = "11Rang12";
		}else if(p.hasPermission("prefix.Rang13")) {
			team = "12Rang13";
		}else if(p.hasPermission("prefix.Rang14")) {
			team = "13Rang14";
		}else if(p.hasPermission("prefix.Rang15")) {
			team = "14Rang15";
		}else if(p.hasPermission("prefix.Rang16")) {
			team = "15Rang16";
		}else if(p.hasPermission("prefix.Rang17")) {
			team = "16Rang17";
		}else if(p.hasPermission("prefix.Rang18")) {
			team = "17Rang18";
		}else {
			// Rang19 needs no permission and is the fallback for players holding none of the
			// others.
			team = "18Rang19";
		}
		sb.getTeam(team).addPlayer(p);
		// The display name carries the same colour-translated team prefix, e.g. "§4Owner × " plus
		// the name. onChat does not use it and builds its own text from p.getName().
		p.setDisplayName(sb.getTeam(team).getPrefix() + p.getName());
		// Every online player, including the one who just joined, is given the shared scoreboard
		// so all clients see the same teams and prefixes.
		for(Player all : Bukkit.getOnlinePlayers()) {
			all.setScoreboard(sb);
		}
		
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// This event can arrive off the main server thread, so everything here only reads the
		// config and the player's permissions.
		Player p = e.getPlayer();
		// the message becomes part of the format string, so '%' has to be escaped
		String msg = e.getMessage().replace("%", "%%");
		//default
		e.setFormat(getConfig().getString("config.Rang19") + p.getName() + getConfig().getString("config.Suffix") + msg);
		
		// The checks run from Rang18 up to Rang1, each overwriting the format, so the last match,
		// the lowest rank number, wins. That gives the same priority as setPrefix: a player with
		// Rang3 and Rang7 ends with the Rang3 prefix.
		if(p.hasPermission("prefix.Rang18")) {
			e.setFormat(getConfig().getString("config.Rang18") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		
		if(p.hasPermission("prefix.Rang17")) {
			e.setFormat(getConfig().getString("config.Rang17") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang16")) {
			e.setFormat(getConfig().getString("config.Rang16") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang15")) {
			e.setFormat(getConfig().getString("config.Rang15") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang14")) {
			e.setFormat(getConfig().getString("config.Rang14") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang13")) {
			e.setFormat(getConfig().getString("config.Rang13") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang12")) {
			e.setFormat(getConfig().getString("config.Rang12") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang11")) {
			e.setFormat(getConfig().getString("config.Rang11") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		
		if(p.hasPermission("prefix.Rang10")) {
			e.setFormat(getConfig().getString("config.Rang10") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		
		if(p.hasPermission("prefix.Rang9")) {
			e.setFormat(getConfig().getString("config.Rang9") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang8")) {
			e.setFormat(getConfig().getString("config.Rang8") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		
		if(p.hasPermission("prefix.Rang7")) {
			e.setFormat(getConfig().getString("config.Rang7") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang6")) {
			e.setFormat(getConfig().getString("config.Rang6") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang5")) {
			e.setFormat(getConfig().getString("config.Rang5") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang4")) {
			e.setFormat(getConfig().getString("config.Rang4") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang3")) {
			e.setFormat(getConfig().getString("config.Rang3") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang2")) {
			e.setFormat(getConfig().getString("config.Rang2") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}
		if(p.hasPermission("prefix.Rang1")) {
			// As the last check, Rang1 overrides every rank matched before it.
			e.setFormat(getConfig().getString("config.Rang1") + p.getName() + getConfig().getString("config.Suffix") + msg);
		}

		// Colour translation happens once, after the format is final. Because the message itself
		// is inside the format, '&' codes typed by the player become colours as well.
		e.setFormat(e.getFormat().replace("&", "§"));
	}
	
	public void loadConfig() {
		//Config load
				getConfig().options().header("By ExampleDev \n Rang: 'prefix + player' \n  PLUGIN: PREFIX \nSuffix kommt nach dem Player \n Discord Support: Kommt noch \n teamspeak-3 Support: prefix-support.example \n");
				// Chat-prefix keys read by onChat; the TRang keys below hold the separate tab-list
				// prefixes.
				final String Rang1 = "config.Rang1";
				final String Rang2 = "config.Rang2";
				final String Rang3 = "config.Rang3";
				final String Rang4 = "config.Rang4";
				final String Rang5 = "config.Rang5";
				final String Rang6 = "config.Rang6";
				final String Rang7 = "config.Rang7";
				final String Rang8 = "config.Rang8";
				final String Rang9 = "config.Rang9";
				final String Rang10 = "config.Rang10";
				final String Rang11 = "config.Rang11";
				final String Rang12 = "config.Rang12";
				final String Rang13 = "config.Rang13";
				final String Rang14 = "config.Rang14";
				final String Rang15 = "config.Rang15";
				final String Rang16 = "config.Rang16";
				final String Rang17 = "config.Rang17";
				final String Rang18 = "config.Rang18";
				final String Rang19 = "config.Rang19";
				final String Suffix = "config.Suffix";
				
				//Tablist
				final String TRang1 = "config.Tablist.Rang1";
				final String TRang2 = "config.Tablist.Rang2";
				final String TRang3 = "config.Tablist.Rang3";
				final String TRang4 = "config.Tablist.Rang4";
				final String TRang5 = "config.Tablist.Rang5";
				final String TRang6 = "config.Tablist.Rang6";
				final String TRang7 = "config.Tablist.Rang7";
				final String TRang8 = "config.Tablist.Rang8";
				final String TRang9 = "config.Tablist.Rang9";
				final String TRang10 = "config.Tablist.Rang10";
				final String TRang11 = "config.Tablist.Rang11";
				final String TRang12 = "config.Tablist.Rang12";
				final String TRang13 = "config.Tablist.Rang13";
				final String TRang14 = "config.Tablist.Rang14";
				final String TRang15 = "config.Tablist.Rang15";
				final String TRang16 = "config.Tablist.Rang16";
				final String TRang17 = "config.Tablist.Rang17";
				final String TRang18 = "config.Tablist.Rang18";
				final String TRang19 = "config.Tablist.Rang19";
				
				// addDefault supplies only a fallback; a value already present in config.yml takes
				// precedence over it.
				getConfig().addDefault(Rang1, "&4Owner × ");
				getConfig().addDefault(Rang2, "&cAdmin × ");
				getConfig().addDefault(Rang3, "&eSr-B × ");
				getConfig().addDefault(Rang4, "&bSr-Sup × ");
				getConfig().addDefault(Rang5, "&dDev × ");
				getConfig().addDefault(Rang6, "&eB × ");
				getConfig().addDefault(Rang7, "&cMod × ");
				getConfig().addDefault(Rang8, "&bSup × ");
				getConfig().addDefault(Rang9, "&eT-B × ");
				getConfig().addDefault(Rang10, "&bT-Sup × ");
				getConfig().addDefault(Rang11, "&2Des × ");
				getConfig().addDefault(Rang12, "&5YTber × ");
				getConfig().addDefault(Rang13, "&5Jr-YTber × ");
				getConfig().addDefault(Rang14, "&6Gold+ × ");
				getConfig().addDefault(Rang15, "&bPlatin × ");
				getConfig().addDefault(Rang16, "&fSilber × ");
				getConfig().addDefault(Rang17, "&2Smaragd × ");
				getConfig().addDefault(Rang18, "&6Gold × ");
				getConfig().addDefault(Rang19, "&7Spieler × ");
				getConfig().addDefault(Suffix, "&7: ");
				
				//Tablist
				getConfig().addDefault(TRang1, "&4Owner × ");
				getConfig().addDefault(TRang2, "&cAdmin × ");
				getConfig().addDefault(TRang3, "&eSr-B × ");
				getConfig().addDefault(TRang4, "&bSr-Sup × ");
				getConfig().addDefault(TRang5, "&dDev × ");
				getConfig().addDefault(TRang6, "&eB × ");
				getConfig().addDefault(TRang7, "&cMod × ");
				getConfig().addDefault(TRang8, "&bSup × ");
				getConfig().addDefault(TRang9, "&eT-B × ");
				getConfig().addDefault(TRang10, "&bT-Sup × ");
				getConfig().addDefault(TRang11, "&2Des × ");
				getConfig().addDefault(TRang12, "&5YTber × ");
				getConfig().addDefault(TRang13, "&5Jr-YTber × ");
				getConfig().addDefault(TRang14, "&6Gold+ × ");
				getConfig().addDefault(TRang15, "&bPlatin × ");
				getConfig().addDefault(TRang16, "&fSilber × ");
				getConfig().addDefault(TRang17, "&2Smaragd × ");
				getConfig().addDefault(TRang18, "&6Gold × ");
				getConfig().addDefault(TRang19, "&7Spieler × ");
				getConfig().addDefault(Suffix, "&7: ");
				
				// copyDefaults(true) copies every default missing from the loaded config into it,
				// so saveConfig writes all 39 keys on a first run while keeping any values already
				// set.
				getConfig().options().copyDefaults(true);
				saveConfig();
	}
}
