/*
 * Saves a creative trap for the map of the player's current world. The trap number and a cooldown
 * come from the arguments, and the two corners the player marked earlier come from SetupHelper.
 * Those corners are cleared once the trap is stored.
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

public class CreativeCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        // At least two arguments are needed. With fewer, the command does nothing and sends no
        // usage message.
        if (args.length > 1) {

            int number;

            try {
                // Both arguments must parse as integers. For example, "2 30" gives trap number 2
                // with cooldown 30.
                number = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                player.sendMessage("§3This is not a valid number!");
                return;
            }

            int cooldown;
            try {
                cooldown = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage("§3This is not a valid number!");
                return;
            }

            Map<Player, Location[]> creativeTrapLocations = SetupHelper.getCreativeTrapLocations();

            if (creativeTrapLocations.containsKey(player)) {

                Location[] locations = creativeTrapLocations.get(player);

                // Both corners must be set before the map lookup is even tried.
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

                map.addCreativeTrap(number, Arrays.asList(locations), cooldown);
                player.sendMessage("§2Creative trap number " + number + " added to the map " + map.getName());
                // Corners are removed only after the trap was added, so a failed map lookup keeps
                // them.
                creativeTrapLocations.remove(player);

            } else {
                player.sendMessage("§3Set the positions for the creative trap first.");
            }

        }

    }

}
