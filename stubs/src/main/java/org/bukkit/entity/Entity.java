/* Stand-in for the Bukkit API: something that stands at a location in a world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {

    private Location location;

    protected Entity(Location location) {
        this.location = location.clone();
    }

    /** A copy: moving the entity later does not change it. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public abstract EntityType getType();
}
