/*
 * Handles the tnttrap setup subcommand for players. It resolves the map for the world the player
 * stands in, then binds a position to a numbered trap on that map: either a trap activator or the
 * trap itself. Both positions come from per-player maps in SetupHelper, which PlayerEvents fills
 * when the TnTTrap tool is clicked, so the tool must be used before the command.
 */
package eu.talrivo.deathrun.commands;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.util.SetupHelper;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TnTTrapCommand {

	public void onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Senders that are not players, such as the console, are ignored without a reply.
		if (!(sender instanceof Player)) {
			return;
		}
		Player player = (Player) sender;
		GameManager gameManager = DeathRun.getInstance().getGameManager();
		DeathRunMap map;
		try {
			// getMap signals failure with an IllegalArgumentException, and its message is passed
			// on to the player.
			map = gameManager.getMap(player.getLocation().getWorld().getName());
		} catch (IllegalArgumentException e) {
			player.sendMessage("§3" + e.getMessage());
			return;
		}
		// && binds tighter than ||, so usage is shown when there are no arguments, or when
		// "activator" has no number after it.
		if (args.length < 1 || args[0].equalsIgnoreCase("activator") && args.length < 2) {
			player.sendMessage("/deathrun tnttrap (number)");
			player.sendMessage("/deathrun tnttrap activator (number)");
			return;
		}
		if (args[0].equalsIgnoreCase("activator")) {
			int number;
			try {
				number = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage("§3This is not a valid number!");
				return;
			}
			Map<Player, Location> tntTrapActivatorLocations = SetupHelper.getTntTrapActivatorLocations();
			if (tntTrapActivatorLocations.containsKey(player)) {
				Location location = tntTrapActivatorLocations.get(player);
				map.addTnTTrapActivator(number, location);
				player.sendMessage("§2TnT trap activator number " + number + " added to the map " + map.getName());
			} else {
				player.sendMessage("§3Set the position for the tnt trap activator first.");
			}
		} else {
			int number;
			try {
				number = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				player.sendMessage("§3This is not a valid number!");
				return;
			}
			Map<Player, Location> tntTrapLocations = SetupHelper.getTntTrapLocations();
			if (tntTrapLocations.containsKey(player)) {
				Location location = tntTrapLocations.get(player);
				map.addTnTTrap(number, location);
				player.sendMessage("§2TnT trap number " + number + " added to the map " + map.getName());
				// Removing the marked trap position means the next tnttrap command needs a fresh
				// click with the tool.
				tntTrapLocations.remove(player);
			} else {
				player.sendMessage("§3Set the position for the tnt trap first.");
			}
		}
	}
}
