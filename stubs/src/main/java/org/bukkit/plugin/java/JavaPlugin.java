/* Stand-in for the Bukkit API: the base of a plug-in's main class, with its data folder, config.yml,
   logger and the commands its plugin.yml declares. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader classLoader;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private YamlConfiguration config;
    private boolean enabled;

    /** Called once by the PluginManager that loads the plug-in. */
    public final void init(Server server, YamlConfiguration description, File dataFolder, URLClassLoader classLoader) {
        this.server = server;
        this.name = (String) description.get("name");
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = Logger.getLogger(name);
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object command : ((Map<?, ?>) declared).keySet()) {
                commands.put(command.toString(), new PluginCommand(command.toString(), this));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** The flag changes first, so isEnabled() is already true in onEnable and false in onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Read once: the data folder's config.yml, else the one in the plug-in's jar. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            File file = new File(dataFolder, "config.yml");
            URL resource = classLoader.findResource("config.yml");
            try {
                if (file.exists()) {
                    config.load(file);
                } else if (resource != null) {
                    try (Reader reader = new InputStreamReader(resource.openStream(), StandardCharsets.UTF_8)) {
                        config.load(reader);
                    }
                }
            } catch (IOException | InvalidConfigurationException e) {
                logger.log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    /** Copies a file of the plug-in's jar into its data folder, over an existing one only when replace is set. */
    public void saveResource(String path, boolean replace) {
        URL resource = classLoader.findResource(path);
        if (resource == null) {
            throw new IllegalArgumentException("The plug-in's jar has no " + path);
        }
        File file = new File(dataFolder, path);
        if (file.exists() && !replace) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + path + " to " + file, e);
        }
    }
}
