/* Stand-in for the Bukkit API: the kinds of entity the plug-in meets. */
package org.bukkit.entity;

public enum EntityType {
    PLAYER, PRIMED_TNT
}
