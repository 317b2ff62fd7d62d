/*
 * Adds either a numbered dispenser group or a dispenser activator to the map of the player's
 * current world, depending on whether the first argument is activator. The dispenser list and the
 * activator location both come from SetupHelper, where they are stored per player. Unlike the
 * corner-based commands, the map lookup runs before the arguments are checked, so an unknown world
 * is reported even for bad input.
 */
package eu.talrivo.deathrun.commands;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.util.SetupHelper;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DispenserCommand {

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

        // && binds tighter than ||, so usage is shown when there are no arguments or when
        // activator has no number after it.
        if (args.length < 1 || args[0].equalsIgnoreCase("activator") && args.length < 2) {
            player.sendMessage("/deathrun dispenser (number)");
            player.sendMessage("/deathrun dispenser activator (number)");
            return;
        }

        // Adding an activator
        if (args[0].equalsIgnoreCase("activator")) {

            // With activator, the second argument is the number. For example, "activator 4" gives
            // activator number 4.
            int number;
            try {
                number = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                player.sendMessage("§3This is not a valid number!");
                return;
            }

            Map<Player, Location> dispenserActivators = SetupHelper.getDispenserActivators();
            if (dispenserActivators.containsKey(player)) {
                // The activator position stays in SetupHelper after saving, unlike the dispenser
                // list, so it remains selected for the next activator command.
                Location location = dispenserActivators.get(player);
                map.addDispenserActivator(number, location);
                player.sendMessage("§2Dispenser activator number " + number + " added to the map " + map.getName());
            } else {
                player.sendMessage("§3Set the position for the dispenser activator first.");
            }

        } else { // Adding a dispenser

            // Here the first argument itself is the number, so a word other than activator ends
            // with the invalid number message.
            int number;
            try {
                number = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                player.sendMessage("§3This is not a valid number!");
                return;
            }

            Map<Player, List<Location>> dispenserLocations = SetupHelper.getDispenserLocations();

            if (dispenserLocations.containsKey(player)) {
                // The stored list is passed as it is, with no check for how many dispensers it
                // holds, and is removed from SetupHelper after saving.
                map.addDispenser(number, dispenserLocations.get(player));
                player.sendMessage("§2Dispenser number " + number + " added to the map " + map.getName());
                dispenserLocations.remove(player);
            } else {
                player.sendMessage("§3Set the positions for the dispenser first.");
            }

        }

    }

}
