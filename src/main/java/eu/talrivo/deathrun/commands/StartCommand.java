/*
 * Turns the two corners the player marked in SetupHelper into the start line of the map in the
 * player's current world, then forgets those corners. Without a stored selection, or with one
 * corner missing, it only sends a hint.
 */
package eu.talrivo.deathrun.commands;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.util.SetupHelper;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StartCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        Map<Player, Location[]> startLineLocations = SetupHelper.getStartLineLocations();

        if (startLineLocations.containsKey(player)) {

            Location[] locations = startLineLocations.get(player);

            // Checked before the map lookup, so an incomplete selection is reported even in a
            // world that is not a map.
            if (locations[0] == null || locations[1] == null) {
                player.sendMessage("§3Set both positions first.");
                return;
            }

            GameManager gameManager = DeathRun.getInstance().getGameManager();

            DeathRunMap map;

            try {
                map = gameManager.getMap(player.getLocation().getWorld().getName());
            } catch (IllegalArgumentException e) {
                player.sendMessage("§3" + e.getMessage());
                return;
            }

            // No number is taken here: the map is given a single start line, built from both
            // corners.
            map.setStartLine(Arrays.asList(locations));
            player.sendMessage("§2Start line added to the map " + map.getName());
            // The selection is cleared only after success, so a failed map lookup keeps it.
            startLineLocations.remove(player);

        } else {
            player.sendMessage("§3Set the positions for the start line first.");
        }

    }

}
