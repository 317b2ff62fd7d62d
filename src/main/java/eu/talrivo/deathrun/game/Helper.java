package eu.talrivo.deathrun.game;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class Helper {

    /**
     * Every block of the box spanned by the two corners, both included, taken from the given world
     * whatever world the corners name.
     */
    public static List<Block> blocksBetweenTwoPoints(World world, Location first, Location second) {
        List<Block> blocks = new ArrayList<>();
        for (int x = Math.min(first.getBlockX(), second.getBlockX()); x <= Math.max(first.getBlockX(), second.getBlockX()); x++) {
            for (int y = Math.min(first.getBlockY(), second.getBlockY()); y <= Math.max(first.getBlockY(), second.getBlockY()); y++) {
                for (int z = Math.min(first.getBlockZ(), second.getBlockZ()); z <= Math.max(first.getBlockZ(), second.getBlockZ()); z++) {
                    blocks.add(world.getBlockAt(x, y, z));
                }
            }
        }
        return blocks;
    }
}
