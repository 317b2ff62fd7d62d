/* Stand-in for the Bukkit API: loads plug-ins by their plugin.yml, enables and disables them, and passes
   events to the listeners they register. */
package org.bukkit.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads plugin.yml from the jar (or classes folder) and creates its main class. Classes are asked of
     * the server's class loader first, as the plug-in's own jar holds only what the server lacks. The
     * data folder is the plug-in's name in the server's plug-in folder; loading a name again replaces it.
     */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = classLoader.findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new FileNotFoundException("No plugin.yml in " + file);
        }
        YamlConfiguration description = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(descriptionFile.openStream(), StandardCharsets.UTF_8)) {
            description.load(reader);
        }
        JavaPlugin plugin = Class.forName((String) description.get("main"), true, classLoader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(server, description, new File(server.getPluginFolder(), name), classLoader);
        plugins.put(name, plugin);
        return plugin;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            plugin.getLogger().info("Enabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(true);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
        }
    }

    /** onDisable runs (a throw from it is logged), then the plug-in's tasks and listeners are dropped. */
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
            server.getScheduler().cancelTasks(plugin);
            HandlerList.unregisterAll(plugin);
        }
    }

    /** In the reverse order of loading. */
    public void disablePlugins() {
        List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
        Collections.reverse(loaded);
        loaded.forEach(this::disablePlugin);
    }

    /** Each @EventHandler method goes into the HandlerList of the event class it takes. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) {
                continue;
            }
            try {
                HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                method.setAccessible(true);
                handlers.register(new RegisteredListener(plugin, listener, method, handler.priority()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(method + " does not take an event with a handler list", e);
            }
        }
    }

    /** Calls the listeners in priority order; a throw from one is logged and the others still run. */
    public void callEvent(Event event) {
        for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
            try {
                listener.method().invoke(listener.listener(), event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
                        + listener.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
