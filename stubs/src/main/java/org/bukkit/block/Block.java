/* Stand-in for the Bukkit API: one block of a world. Any Block of the same world and coordinates is equal
   to it; what a sign shows and what a dispenser holds live with the block, as a server keeps them. */
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private byte data;
    final String[] lines = {"", "", "", ""};
    private Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    /** A new type starts with data 0. */
    public void setType(Material type) {
        this.type = type;
        this.data = 0;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /** A snapshot: a Sign for a wall sign, a Dispenser for a dispenser, else a plain BlockState. */
    public BlockState getState() {
        switch (type) {
            case WALL_SIGN:
                return new Sign(this);
            case DISPENSER:
                return new Dispenser(this);
            default:
                return new BlockState(this);
        }
    }

    Inventory getInventory() {
        if (inventory == null) {
            inventory = new Inventory(9);
        }
        return inventory;
    }

    public void copyTo(Block target) {
        target.type = type;
        target.data = data;
        System.arraycopy(lines, 0, target.lines, 0, lines.length);
        if (inventory != null) {
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                target.getInventory().setItem(slot, inventory.getItem(slot));
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Block)) {
            return false;
        }
        Block block = (Block) other;
        return world == block.world && x == block.x && y == block.y && z == block.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + " " + x + "," + y + "," + z + " " + type + "}";
    }
}
