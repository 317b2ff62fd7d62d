/*
 * Handles two setup actions chosen by the command label. With checkpoint, it saves the two corners
 * the player marked earlier, which SetupHelper keeps per player, as a numbered checkpoint of the
 * map in the player's current world. With checkpointrespawn, it stores the player's position as
 * the respawn point of an existing checkpoint. Both need a numeric argument and a registered map
 * for the current world.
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

public class CheckpointCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        // Checked before the map lookup, so missing arguments only print the usage lines.
        if (args.length < 1) {
            player.sendMessage("/deathrun checkpoint (checkpoint-number)");
            player.sendMessage("/deathrun checkpointrespawn (checkpoint-number)");
            return;
        }

        GameManager gameManager = DeathRun.getInstance().getGameManager();
        DeathRunMap map;

        // getMap reports an unknown world with an IllegalArgumentException, and its message is
        // shown to the player.
        try {
            map = gameManager.getMap(player.getLocation().getWorld().getName());
        } catch (IllegalArgumentException e) {
            player.sendMessage("§3" + e.getMessage());
            return;
        }

        int number;

        try {
            // Parsed for both labels. For example, "3" gives number 3, while "three" ends the
            // command with an error.
            number = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            player.sendMessage("§3This is not a valid number!");
            return;
        }

        // Any other label passes both branches and does nothing.
        if (label.equalsIgnoreCase("checkpoint")) {

            Map<Player, Location[]> checkpointLocations = SetupHelper.getCheckpointLocations();

            if (checkpointLocations.containsKey(player)) {

                Location[] locations = checkpointLocations.get(player);

                // The corners sit in a two-slot array, and either slot can still be null if only
                // one corner was set.
                if (locations[0] == null || locations[1] == null) {
                    player.sendMessage("§3Set both positions first.");
                    return;
                }
                map.addCheckpoint(number, Arrays.asList(locations));
                player.sendMessage("§2Checkpoint " + number + " added to the map " + map.getName());
                // The stored corners are dropped only after a successful save, so a rejected
                // attempt keeps them for a retry.
                checkpointLocations.remove(player);

            } else {
                player.sendMessage("§3Set the positions for the checkpoint first.");
            }

        } else if (label.equalsIgnoreCase("checkpointrespawn")) {

            // A respawn point can only attach to a checkpoint number the map already has, and it
            // uses the player's own location.
            if (map.getCheckpoints().containsKey(number)) {
                map.addCheckPointRespawn(number, player.getLocation());
                player.sendMessage("§2Respawn point for the checkpoint " + number + " added.");
            } else {
                player.sendMessage("§3Add the checkpoint first!");
            }

        }

    }

}
