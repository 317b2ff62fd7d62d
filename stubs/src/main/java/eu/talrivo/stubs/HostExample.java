/* Host example for the stand-ins: does a server's part for plug-ins and no more. It starts the stand-in
   server with a world, loads the Multiverse-Core stand-in and a plug-in jar by their plugin.yml, enables
   them, then stops, disabling them. */
package eu.talrivo.stubs;

import com.onarandombox.MultiverseCore.MultiverseCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public final class HostExample {

    private HostExample() {
    }

    /** Arguments: the plug-in jar, then the server folder (default: server). */
    public static void main(String[] args) throws Exception {
        File serverFolder = new File(args.length > 1 ? args[1] : "server");
        Server server = start(serverFolder, multiverseCore(), new File(args[0]));
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            File dataFolder = new File(server.getPluginFolder(), plugin.getName());
            server.getLogger().info(plugin.getName() + " is " + (plugin.isEnabled() ? "enabled" : "disabled")
                    + (dataFolder.exists() ? "; its data folder holds " + Arrays.toString(dataFolder.list()) : ""));
        }
        server.getLogger().info("Stopping the server");
        server.shutdown();
    }

    /** Where the Multiverse-Core stand-in and its plugin.yml are: the stubs' jar or classes folder. */
    public static File multiverseCore() throws Exception {
        return new File(MultiverseCore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** A server with the world "world" in serverFolder, with the plug-ins loaded, then enabled, in that order. */
    public static Server start(File serverFolder, File... pluginFiles) throws Exception {
        Server server = new Server(new File(serverFolder, "plugins"));
        server.createWorld("world");
        List<Plugin> plugins = new ArrayList<>();
        for (File file : pluginFiles) {
            plugins.add(server.getPluginManager().loadPlugin(file));
        }
        plugins.forEach(server.getPluginManager()::enablePlugin);
        return server;
    }
}
