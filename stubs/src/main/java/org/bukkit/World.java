/* Stand-in for the Bukkit API: a world that holds its blocks by coordinates and the entities spawned in it. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TNTPrimed;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Every block not set yet is air. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public void loadChunk(Chunk chunk) {
        // every chunk of the stand-in stays loaded
    }

    /** Spawns primed TNT, the one entity the plug-in spawns; any other class fails its cast. */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        T entity = type.cast(new TNTPrimed(location));
        entities.add(entity);
        return entity;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** Copies every block that was set or read, with its data, sign lines and dispenser contents. */
    public void copyBlocksTo(World target) {
        for (Block block : blocks.values()) {
            block.copyTo(target.getBlockAt(block.getX(), block.getY(), block.getZ()));
        }
    }
}
