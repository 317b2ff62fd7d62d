/* Stand-in for the Bukkit API: the legacy (1.12) materials that the plug-in and its tests use. */
package org.bukkit;

public enum Material {
    AIR, STONE, GLASS, OBSIDIAN, PORTAL, WATER, STATIONARY_WATER, WALL_SIGN, STONE_BUTTON, WOOD_BUTTON,
    DISPENSER, EMERALD_BLOCK, REDSTONE_BLOCK, WOOD_HOE, STONE_HOE, IRON_HOE, GOLD_HOE, DIAMOND_HOE,
    WATER_BUCKET, BUCKET
}
