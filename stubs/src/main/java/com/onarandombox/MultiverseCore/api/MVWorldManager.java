/* Stand-in for Multiverse-Core's world manager: the settings of each world the server has. */
package com.onarandombox.MultiverseCore.api;

import com.onarandombox.MultiverseCore.MultiverseCore;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.World;

public class MVWorldManager {

    private final MultiverseCore core;
    private final Map<World, MultiverseWorld> settings = new WeakHashMap<>();

    public MVWorldManager(MultiverseCore core) {
        this.core = core;
    }

    /** Null for a world the server does not have; a world made again under an old name starts afresh. */
    public MultiverseWorld getMVWorld(String name) {
        World world = core.getServer().getWorld(name);
        return world == null ? null : settings.computeIfAbsent(world, key -> new MultiverseWorld());
    }
}
