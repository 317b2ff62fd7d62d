/*
 * Decides whether a block lies on a finish line given by two corner locations. The constructor
 * sorts the corners into the lowest and highest X, Y and Z and notes whether they share an X.
 * isFinishLine then tests a block against a flat, axis-aligned rectangle in that world.
 */
package eu.talrivo.deathrun.game;

import eu.talrivo.deathrun.DeathRun;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class FinishLine {

    private int topBlockX;
    private int bottomBlockX;
    private int topBlockY;
    private int bottomBlockY;
    private int topBlockZ;
    private int bottomBlockZ;
    private List<Location> locations;
    private World world;
    private boolean isSameX;

    public FinishLine(final World world, final List<Location> locations) {
        // With fewer than two locations only a warning is logged, leaving the world and locations
        // null, every bound at 0 and isSameX false.
        if (locations.size() > 1) {
            this.world = world;
            this.locations = locations;
            final Location location1 = locations.get(0);
            final Location location2 = locations.get(1);
            this.isSameX = location1.getBlockX() == location2.getBlockX();
            this.topBlockX = ((location1.getBlockX() < location2.getBlockX()) ? location2.getBlockX() : location1.getBlockX());
            this.bottomBlockX = ((location1.getBlockX() > location2.getBlockX()) ? location2.getBlockX() : location1.getBlockX());
            this.topBlockY = ((location1.getBlockY() < location2.getBlockY()) ? location2.getBlockY() : location1.getBlockY());
            this.bottomBlockY = ((location1.getBlockY() > location2.getBlockY()) ? location2.getBlockY() : location1.getBlockY());
            this.topBlockZ = ((location1.getBlockZ() < location2.getBlockZ()) ? location2.getBlockZ() : location1.getBlockZ());
            this.bottomBlockZ = ((location1.getBlockZ() > location2.getBlockZ()) ? location2.getBlockZ() : location1.getBlockZ());
        } else {
            DeathRun.getInstance().getLogger().warning("FinishLine not set!");
        }
    }

    public boolean isFinishLine(final Block block) {
        // A shared X means the rectangle lies in the Y–Z plane at that X: corners (10, 64, 5) and
        // (10, 66, 9) match block (10, 65, 7) but not (11, 65, 7). Otherwise the X and Y ranges
        // are checked and Z must equal the first corner's Z, so the second corner's Z plays no
        // part.
        if (this.isSameX) {
            return block.getZ() >= this.bottomBlockZ && block.getZ() <= this.topBlockZ && block.getY() >= this.bottomBlockY && block.getY() <= this.topBlockY && block.getX() == this.locations.get(0).getBlockX() && block.getWorld().equals(this.world);
        }
        return block.getX() >= this.bottomBlockX && block.getX() <= this.topBlockX && block.getY() >= this.bottomBlockY && block.getY() <= this.topBlockY && block.getZ() == this.locations.get(0).getBlockZ() && block.getWorld().equals(this.world);
    }
}
