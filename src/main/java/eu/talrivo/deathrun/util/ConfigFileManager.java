/*
 * Reads three YAML files from the plugin's data folder when constructed, copying a bundled default
 * for any file that is missing, and hands the stored maps, lobby and player list to the
 * GameManager. The save methods later write the GameManager's current values back to the same
 * paths. The static block registers the serializable game types before any file is parsed.
 * Construction therefore needs DeathRun.getInstance() and its GameManager to exist already.
 */
package eu.talrivo.deathrun.util;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.CreativeTrap;
import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.DeathRunPlayer;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.game.Lobby;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

public class ConfigFileManager {

    private final String configFileName = "config.yml";
    private final String gameSetupFileName = "gameSetup.yml";
    private final String playersFileName = "players.yml";
    @SuppressWarnings("unused")
    private YamlConfiguration config;
    private YamlConfiguration gameSetup;
    private YamlConfiguration players;
    private DeathRun plugin = DeathRun.getInstance();

    static {
        // These aliases are the type names written into and read from the YAML, so renaming one
        // stops files saved under the old name from loading as that class.
        ConfigurationSerialization.registerClass(Lobby.class, "Lobby");
        ConfigurationSerialization.registerClass(DeathRunMap.class, "Map");
        ConfigurationSerialization.registerClass(CreativeTrap.class, "CreativeTrap");
        ConfigurationSerialization.registerClass(DeathRunPlayer.class, "DeathRunPlayer");
    }

    public ConfigFileManager() {
        config = loadFile(configFileName);
        // The files must be loaded before the two load methods below, because those read the
        // gameSetup and players fields.
        gameSetup = loadFile(gameSetupFileName);
        players = loadFile(playersFileName);
        loadGameSetup();
        loadPlayers();
    }

    public void saveGameSetup() {
        GameManager gm = plugin.getGameManager();
        // Each set replaces the whole section with the current object, so entries removed in
        // memory also disappear from the file.
        gameSetup.set("GameSetup.Maps", gm.getMaps());
        gameSetup.set("GameSetup.Lobby", gm.getLobby());
        saveYamlConfiguration(gameSetup, gameSetupFileName);
    }

    public void savePlayers() {
        players.set("Players", plugin.getGameManager().getDeathRunPlayers());
        saveYamlConfiguration(players, playersFileName);
    }

    @SuppressWarnings("unchecked")
    private void loadGameSetup() {
        // An absent path yields an empty list. The cast is unchecked, so element types are only
        // checked when an element is used.
        List<DeathRunMap> maps = (List<DeathRunMap>) gameSetup.get("GameSetup.Maps", new ArrayList<DeathRunMap>());
        plugin.getGameManager().setMaps(maps);

        // With no stored lobby, a fresh Lobby is handed to the GameManager instead of null.
        Lobby lobby = (Lobby) gameSetup.get("GameSetup.Lobby", new Lobby());
        plugin.getGameManager().setLobby(lobby);
    }

    @SuppressWarnings("unchecked")
    private void loadPlayers() {
        List<DeathRunPlayer> deathRunPlayers = (List<DeathRunPlayer>) players.get("Players", new ArrayList<DeathRunPlayer>());
        plugin.getGameManager().setDeathRunPlayers(deathRunPlayers);
    }

    private YamlConfiguration loadFile(String filename) {
        File file = new File(plugin.getDataFolder(), filename);
        if(!file.exists()) {
            // With replace set to false, the bundled copy is written only when the file is absent,
            // so existing edits survive.
            plugin.saveResource(filename, false);
        }

        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        try {
            yamlConfiguration.load(file);
        } catch(IOException | InvalidConfigurationException e) {
            // Enabling stops here, so the file is not overwritten with an empty configuration.
            throw new IllegalStateException("Cannot load " + filename, e);
        }

        return yamlConfiguration;
    }

    /**
     * A failed write is only printed. The caller is not told, and the in-memory state stays as it
     * was.
     */
    private void saveYamlConfiguration(YamlConfiguration yamlConfig, String filename) {
        try {
            yamlConfig.save(new File(plugin.getDataFolder(), filename));
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
