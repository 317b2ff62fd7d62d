package eu.talrivo.deathrun;

import eu.talrivo.deathrun.game.CooldownHandler;
import eu.talrivo.stubs.HostExample;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Loads the plug-in (this build's classes folder, by its plugin.yml) through the stand-in host as
 * HostExample does, in a temporary server folder, and drives it as players would.
 */
final class TestServer implements AutoCloseable {

    final Server server;
    final DeathRun plugin;
    private final File classes;
    /** What the plug-in logged. */
    final List<String> log = new ArrayList<>();
    private final Logger pluginLogger = Logger.getLogger("DeathRun");
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    TestServer(Path folder, boolean withMultiverseCore) throws Exception {
        pluginLogger.addHandler(logHandler);
        classes = new File(DeathRun.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        server = withMultiverseCore ? HostExample.start(folder.toFile(), HostExample.multiverseCore(), classes)
                : HostExample.start(folder.toFile(), classes);
        plugin = (DeathRun) server.getPluginManager().getPlugin("DeathRun");
    }

    /**
     * The host enabled the plug-in and its expiry check disabled it. In test code alone, this puts the
     * plug-in's own objects back to work: the listeners of DeathRun.registerEvents and the strafe handler.
     * Commands go to the executor that onEnable set on dr (see dr).
     */
    static TestServer behindTheCheck(Path folder) throws Exception {
        TestServer testServer = new TestServer(folder, true);
        Method registerEvents = DeathRun.class.getDeclaredMethod("registerEvents");
        registerEvents.setAccessible(true);
        registerEvents.invoke(testServer.plugin);
        CooldownHandler.startStrafeCooldownHandler();
        return testServer;
    }

    /** Loads and enables the plug-in again on the same server and data folder, as a restart does. */
    DeathRun restart() throws Exception {
        DeathRun restarted = (DeathRun) server.getPluginManager().loadPlugin(classes);
        server.getPluginManager().enablePlugin(restarted);
        return restarted;
    }

    /** The player types /dr followed by the words of commandLine. */
    void dr(Player player, String commandLine) {
        PluginCommand command = plugin.getCommand("dr");
        command.getExecutor().onCommand(player, command, "dr", commandLine.isEmpty() ? new String[0] : commandLine.split(" "));
    }

    void click(Player player, Action action, Block block) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, block));
    }

    /** With the item of that inventory slot in hand. */
    void click(Player player, int slot, Action action, Block block) {
        player.getInventory().setHeldItemSlot(slot);
        click(player, action, block);
    }

    /** The player walks to the location; a listener may send it on elsewhere. */
    void move(Player player, Location to) {
        Location from = player.getLocation();
        player.teleport(to);
        server.getPluginManager().callEvent(new PlayerMoveEvent(player, from, to));
    }

    String lastMessage(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    @Override
    public void close() {
        server.shutdown();
        pluginLogger.removeHandler(logHandler);
    }
}
