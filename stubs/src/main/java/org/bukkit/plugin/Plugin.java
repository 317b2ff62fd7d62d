/* Stand-in for the Bukkit API: a plug-in as the server and other plug-ins see it. */
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    Server getServer();

    Logger getLogger();

    boolean isEnabled();
}
