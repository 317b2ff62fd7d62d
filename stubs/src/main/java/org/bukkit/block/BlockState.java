/* Stand-in for the Bukkit API: a snapshot of a block's type and data, taken when it was asked for. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class BlockState {

    private final Block block;
    private final Material type;
    private final byte data;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.getData();
    }

    public Block getBlock() {
        return block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public Material getType() {
        return type;
    }

    /** For a dispenser an org.bukkit.material.Dispenser, which knows its facing. */
    public MaterialData getData() {
        return type == Material.DISPENSER ? new org.bukkit.material.Dispenser(data) : new MaterialData(type, data);
    }
}
