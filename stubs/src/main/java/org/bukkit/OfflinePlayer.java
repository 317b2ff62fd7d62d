/* Stand-in for the Bukkit API: a player known by UUID, online or not. */
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    boolean isOnline();

    /** The online player, or null while offline. */
    Player getPlayer();
}
