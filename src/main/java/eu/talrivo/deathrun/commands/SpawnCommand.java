/*
 * Stores spawn points on the map of the player's current world. With no argument it sets the
 * general map spawn; with trapper or runner it sets the spawn for that role. Each uses the
 * player's current position.
 */
package eu.talrivo.deathrun.commands;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.GameManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        DeathRun plugin = DeathRun.getInstance();

        GameManager gameManager = plugin.getGameManager();

        String worldName = player.getLocation().getWorld().getName();

        DeathRunMap deathRunMap;

        try {
            // The world must already be added as a map; otherwise getMap's error message is shown.
            deathRunMap = gameManager.getMap(worldName);
        } catch (IllegalArgumentException e) {
            player.sendMessage("§3" + e.getMessage());
            return;
        }

        // A first argument other than trapper or runner, such as "foo", changes nothing and sends
        // no message.
        if (args.length > 0) {

            if (args[0].equalsIgnoreCase("trapper")) {
                deathRunMap.setTrapperSpawnLocation(player.getLocation());
                player.sendMessage("§2New trapper spawnlocation set for the map " + deathRunMap.getName());
            } else if (args[0].equalsIgnoreCase("runner")) {
                deathRunMap.setRunnerSpawnLocation(player.getLocation());
                player.sendMessage("§2New runner spawnlocation set for the map " + deathRunMap.getName());
            }

        } else {

            deathRunMap.setSpawnLocation(player.getLocation());
            player.sendMessage("§2New spawnlocation set for the map " + deathRunMap.getName());

        }

    }

}
