/*
 * Sets the lobby spawn to the player's current location. It then applies the same Multiverse
 * settings as map creation to the lobby world: no PvP, no animal or monster spawns, adventure mode
 * and no hunger. Console senders are ignored.
 */
package eu.talrivo.deathrun.commands;

import com.onarandombox.MultiverseCore.api.MultiverseWorld;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.GameManager;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetLobbySpawnCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        DeathRun plugin = DeathRun.getInstance();

        Location location = player.getLocation();
        GameManager gameManager = plugin.getGameManager();
        String worldName = location.getWorld().getName();

        // Uses the player's location at the time of the command, including the direction they
        // face.
        gameManager.getLobby().setSpawnLocation(player.getLocation());

        // The world is looked up by name in Multiverse, and its alias is set to that same name.
        MultiverseWorld mvWorld = plugin.getMultiverseCore().getMVWorldManager().getMVWorld(worldName);
        mvWorld.setAlias(worldName);
        mvWorld.setPVPMode(false);
        mvWorld.setAllowAnimalSpawn(false);
        mvWorld.setGameMode(GameMode.ADVENTURE);
        mvWorld.setAllowMonsterSpawn(false);
        mvWorld.setHunger(false);

        player.sendMessage("Lobby spawn set!");

    }

}
