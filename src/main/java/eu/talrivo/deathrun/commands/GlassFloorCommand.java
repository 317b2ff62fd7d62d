/*
 * Adds a numbered glass floor trap or a glass floor activator to the map of the player's current
 * world, chosen by whether the first argument is activator. A floor takes the two corners stored
 * per player in SetupHelper and clears them after saving. An activator takes a single stored
 * location, which stays stored afterwards. An unknown world is reported before the arguments are
 * checked.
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

public class GlassFloorCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        GameManager gameManager = DeathRun.getInstance().getGameManager();

        DeathRunMap map;

        try {
            map = gameManager.getMap(player.getLocation().getWorld().getName());
        } catch (IllegalArgumentException e) {
            player.sendMessage("§3" + e.getMessage());
            return;
        }

        // By precedence this reads: args.length < 1 || (activator && args.length < 2). So
        // "glassfloor activator" alone prints usage, while "glassfloor activator 2" continues.
        if (args.length < 1 || args[0].equalsIgnoreCase("activator") && args.length < 2) {
            player.sendMessage("/deathrun glassfloor (number)");
            player.sendMessage("/deathrun glassfloor activator (number)");
            return;
        }

        // Adding an activator
        if (args[0].equalsIgnoreCase("activator")) {

            // The second argument is the activator number, and a non-number stops here.
            int number;
            try {
                number = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage("§3This is not a valid number!");
                return;
            }

            Map<Player, Location> glassFloorActivatorLocation = SetupHelper.getGlassFloorActivatorLocation();
            if (glassFloorActivatorLocation.containsKey(player)) {
                // The stored position is not removed, so the next activator command reuses it
                // unless a new one is set.
                Location location = glassFloorActivatorLocation.get(player);
                map.addGlassFloorActivator(number, location);
                player.sendMessage("§2Glass floor activator number " + number + " added to the map " + map.getName());
            } else {
                player.sendMessage("§3Set the position for the glass floor activator first.");
            }

        } else { // Adding a glass floor

            // The first argument is the floor number. A word other than activator, such as "x",
            // ends here with the invalid number message.
            int number;
            try {
                number = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                player.sendMessage("§3This is not a valid number!");
                return;
            }

            Map<Player, Location[]> glassFloorLocations = SetupHelper.getGlassFloorLocations();

            if (glassFloorLocations.containsKey(player)) {

                Location[] locations = glassFloorLocations.get(player);
                // Both slots of the two-corner array must be filled before anything is saved.
                if (locations[0] == null || locations[1] == null) {
                    player.sendMessage("§3Set both positions first.");
                    return;
                }
                map.addGlassFloor(number, Arrays.asList(locations));
                player.sendMessage("§2Glass floor number " + number + " added to the map " + map.getName());
                // Cleared only after the floor was added, so an earlier return keeps the
                // selection.
                glassFloorLocations.remove(player);

            } else {
                player.sendMessage("§3Set the positions for the glass floor first.");
            }

        }

    }

}
