/* Stand-in for the Bukkit API: lit TNT with its fuse. The stand-in does not explode it by itself. */
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {

    private int fuseTicks = 80;

    public TNTPrimed(Location location) {
        super(location);
    }

    public int getFuseTicks() {
        return fuseTicks;
    }

    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = fuseTicks;
    }

    @Override
    public EntityType getType() {
        return EntityType.PRIMED_TNT;
    }
}
