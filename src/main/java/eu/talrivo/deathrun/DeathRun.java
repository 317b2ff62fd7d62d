/*
 * Plugin entry point that wires the game together. On enable it stores itself as a static
 * singleton and requires the Multiverse-Core plugin. It then builds the game manager and config
 * manager and attaches the command executors and event listeners. Other classes reach the shared
 * managers through getInstance and the getters, so those return values only once onEnable has run.
 * On disable it saves the game setup and players and cleans up the worlds.
 */
package eu.talrivo.deathrun;

import com.onarandombox.MultiverseCore.MultiverseCore;

import eu.talrivo.deathrun.commands.DeathRunCommandManager;
import eu.talrivo.deathrun.events.NetherPortalEvents;
import eu.talrivo.deathrun.events.PlayerEvents;
import eu.talrivo.deathrun.events.TnTExplodeEvent;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.util.ConfigFileManager;
import eu.talrivo.deathrun.util.VersionCheck;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathRun extends JavaPlugin {

    /**
     * Set in onEnable, so getInstance returns null until the plugin has been enabled.
     */
    private static DeathRun instance;

    public static DeathRun getInstance() {
        return instance;
    }

    private ConfigFileManager configFileManager;
    private GameManager gameManager;

    private MultiverseCore multiverseCore;

    /**
     * Starts as true, so logMessage writes to the server log unless this is switched off.
     */
    private boolean debugMode = true;

    // Initialization
    @Override
    public void onEnable() {
        instance = this;

        // The lookup yields null when no plugin named Multiverse-Core is loaded. The plugin then
        // disables itself before any manager exists, and onDisable detects this through the null
        // configFileManager.
        this.multiverseCore = ((MultiverseCore) getServer().getPluginManager().getPlugin("Multiverse-Core"));
        if (multiverseCore == null) {
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // The game manager is also registered as an event listener in registerEvents, so it must
        // exist before that call.
        this.gameManager = new GameManager();
        this.configFileManager = new ConfigFileManager();

        registerCommands();
        registerEvents();

        new VersionCheck();
    }

    @Override
    public void onDisable() {
        // Nothing was loaded when onEnable returned early or could not load the data files.
        if (configFileManager == null) return;
        configFileManager.saveGameSetup();
        configFileManager.savePlayers();
        gameManager.cleanUpWorlds();
    }

    // Getters
    public ConfigFileManager getConfigFileManager() {
        return configFileManager;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public MultiverseCore getMultiverseCore() {
        return multiverseCore;
    }

    // Utility
    public void logMessage(Object object) {
        // Calls toString on the argument, and only while debugMode is on.
        if (debugMode)
            getLogger().info(object.toString());
    }

    // Register commands and events
    private void registerCommands() {
        // The long and the short command name each get their own executor instance.
        getCommand("deathrun").setExecutor(new DeathRunCommandManager());
        getCommand("dr").setExecutor(new DeathRunCommandManager());
    }

    private void registerEvents() {
        PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(new PlayerEvents(), this);
        pm.registerEvents(new NetherPortalEvents(), this);
        pm.registerEvents(gameManager, this);
        pm.registerEvents(new TnTExplodeEvent(), this);
    }
}
