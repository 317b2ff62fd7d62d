/* Stand-in for the Bukkit server: worlds by name, online players, plug-ins, their commands and a tick
   clock that the host advances. It runs no game: the host and tests drive it. */
package org.bukkit;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final File pluginFolder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(logger);
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** Becomes the server that Bukkit's static methods answer for; plug-ins keep data in pluginFolder. */
    public Server(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        Bukkit.setServer(this);
        for (Handler handler : Logger.getLogger("").getHandlers()) {
            handler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    StringWriter line = new StringWriter();
                    line.append('[').append(record.getLevel().getName()).append("] [").append(record.getLoggerName())
                            .append("] ").append(formatMessage(record)).append(System.lineSeparator());
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace(new PrintWriter(line));
                    }
                    return line.toString();
                }
            });
        }
    }

    public File getPluginFolder() {
        return pluginFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** The world of that name, made empty if there is none yet. The first world is where players join. */
    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public boolean unloadWorld(String name) {
        return worlds.remove(name) != null;
    }

    /** A player logs in: it stands in the first world and the join event is called. Its UUID follows from its name. */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, new Location(worlds.values().iterator().next(), 0.5, 64, 0.5));
        players.put(uuid, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** A player leaves: the quit event is called while it is still online. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /** A command line as a player types it, without the slash: the first word names the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Disables every plug-in, then drops all tasks and listeners left over. */
    public void shutdown() {
        pluginManager.disablePlugins();
        scheduler.cancelAllTasks();
        HandlerList.unregisterAll();
    }
}
