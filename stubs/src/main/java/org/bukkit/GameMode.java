/* Stand-in for the Bukkit API: the game modes a world can be set to. */
package org.bukkit;

public enum GameMode {
    SURVIVAL, ADVENTURE
}
