/*
 * Holds the barrier blocks at the start and turns them to air when the countdown ends. A non-empty
 * location list needs at least two corners.
 */
package eu.talrivo.deathrun.game;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StartLine {

	private List<Block> blocks;
	
	public StartLine(World world, List<Location> locations) {
		if (!locations.isEmpty()) {
			blocks = Helper.blocksBetweenTwoPoints(world, locations.get(0), locations.get(1));
		}
	}
	
	public void removeBlocks() {
		// No blocks when the start line was configured without locations
		if (blocks == null) {
			return;
		}
		for (Block block : blocks) {
			block.setType(Material.AIR);
		}
	}
}
