/* Stand-in for the Bukkit API: a player's 36 slots and the one its hand holds. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    private int heldItemSlot;

    public PlayerInventory() {
        super(36);
    }

    public void setHeldItemSlot(int slot) {
        this.heldItemSlot = slot;
    }

    /** The live stack in the held slot; an empty hand gives an AIR stack, never null. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
