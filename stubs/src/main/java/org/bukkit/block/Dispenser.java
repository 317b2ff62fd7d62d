/* Stand-in for the Bukkit API: a dispenser's state. Its inventory is the block's own, and dispense()
   sends a water bucket out as water into the block it faces, leaving an empty bucket behind. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Dispenser extends BlockState {

    Dispenser(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return getBlock().getInventory();
    }

    /** Only water buckets are dispensed: the one item the plug-in puts in. */
    public boolean dispense() {
        Inventory inventory = getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() == Material.WATER_BUCKET) {
                BlockFace facing = ((org.bukkit.material.Dispenser) getData()).getFacing();
                getBlock().getRelative(facing).setType(Material.WATER);
                inventory.setItem(slot, new ItemStack(Material.BUCKET));
                return true;
            }
        }
        return false;
    }
}
