/*
 * Holds one configurable trap: its saved locations and cooldown, plus runtime blocks, saved block
 * states and an open flag that other code fills in and toggles. tryToDecrement counts the cooldown
 * down and resets it. Only the locations and the starting cooldown go through Bukkit config
 * serialization.
 */
package eu.talrivo.deathrun.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("CreativeTrap")
public class CreativeTrap implements ConfigurationSerializable {
    private List<Location> location;
    /**
     * Runtime only: these lists start empty, are replaced wholesale by the setters and are never
     * written by serialize.
     */
    private List<Block> blocks;
    private List<BlockState> blockStates;
    private int cooldown;
    /**
     * The value the countdown returns to, and the one that is saved.
     */
    private int initialCooldown;
    private boolean opened;

    public CreativeTrap(List<Location> location, int cooldown) {
        this.location = location;
        this.cooldown = cooldown;
        this.initialCooldown = cooldown;
        this.opened = false;
        this.blocks = new ArrayList<>();
        this.blockStates = new ArrayList<>();
    }

    public List<Location> getLocation() {
        return location;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public void setBlockStates(List<BlockState> blockStates) {
        this.blockStates = blockStates;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public List<BlockState> getBlockStates() {
        return blockStates;
    }

    public boolean isOpened() {
        return this.opened;
    }

    public void setClosed() {
        this.opened = false;
    }

    public void setOpened() {
        this.opened = true;
    }

    /**
     * Returns true while the count can still drop, then resets and returns false. With a starting
     * cooldown of 3 the calls give true (now 2), true (now 1), false (back to 3). A starting value
     * of 1 or less gives false on every call.
     */
    public boolean tryToDecrement() {
        if (cooldown > 1) {
            cooldown--;
            return true;
        } else {
            cooldown = initialCooldown;
            return false;
        }
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("Location", location);
        map.put("Cooldown", initialCooldown);
        return map;
    }

    /**
     * The Cooldown entry must be an Integer for the cast to succeed; the rebuilt trap starts
     * closed, with empty block lists and the full cooldown.
     */
    public static CreativeTrap deserialize(Map<String, Object> map) {
        int cooldown = (int) map.get("Cooldown");
        List<Location> location = (List<Location>) map.get("Location");
        return new CreativeTrap(location, cooldown);
    }
}
