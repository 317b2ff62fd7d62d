/* Stand-in for the Bukkit API: a dispenser's data value, whose low three bits give its facing
   (0 down, 1 up, 2 north, 3 south, 4 west, 5 east). */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Dispenser extends MaterialData {

    private static final BlockFace[] FACINGS = {BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH,
            BlockFace.WEST, BlockFace.EAST};

    public Dispenser(byte data) {
        super(Material.DISPENSER, data);
    }

    public BlockFace getFacing() {
        int facing = getData() & 7;
        return facing < FACINGS.length ? FACINGS[facing] : BlockFace.NORTH;
    }
}
