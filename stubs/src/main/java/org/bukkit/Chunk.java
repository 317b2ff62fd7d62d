/* Stand-in for the Bukkit API: a 16 by 16 column of a world. The stand-in keeps every chunk loaded. */
package org.bukkit;

public class Chunk {

    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }
}
