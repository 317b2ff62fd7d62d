/*
 * Registers the world the player stands in as a new death run map and adjusts that world's
 * Multiverse settings for play: no PvP, no animal or monster spawning, adventure mode and no
 * hunger. Console senders are ignored.
 */
package eu.talrivo.deathrun.commands;

import com.onarandombox.MultiverseCore.api.MultiverseWorld;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.GameManager;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddMapCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        DeathRun plugin = DeathRun.getInstance();
        GameManager gameManager = plugin.getGameManager();

        // The map is keyed by the world name, so a second run in the same world passes another map
        // with the same name to addMap.
        String worldName = player.getLocation().getWorld().getName();
        DeathRunMap deathRunMap = new DeathRunMap(worldName);
        gameManager.addMap(deathRunMap);

        player.sendMessage("§2New map " + worldName + " got added to the available death run maps.");

        // Multiverse looks the world up by the same name, and its alias is set to that name.
        MultiverseWorld mvWorld = plugin.getMultiverseCore().getMVWorldManager().getMVWorld(worldName);
        mvWorld.setAlias(worldName);
        mvWorld.setPVPMode(false);
        mvWorld.setAllowAnimalSpawn(false);
        mvWorld.setGameMode(GameMode.ADVENTURE);
        mvWorld.setAllowMonsterSpawn(false);
        mvWorld.setHunger(false);

    }

}
