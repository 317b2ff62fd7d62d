/*
 * Keeps explosions from changing the map and handles explosion damage during a game. Primed TNT
 * explosions have their block list cleared, so terrain survives while the blast still reaches
 * entities. Any entity explosion damage to a player in a GameSession is cancelled, and that player
 * is sent back to their last checkpoint instead.
 */
package eu.talrivo.deathrun.events;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunPlayer;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.game.GameSession;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class TnTExplodeEvent implements Listener {

	@EventHandler
	public void onTnTExplode(EntityExplodeEvent event) {
		if (event.getEntityType() == EntityType.PRIMED_TNT) {
			// Emptying the list stops the blocks from being destroyed, but the explosion itself
			// still goes off.
			event.blockList().clear();
		}
	}

	@EventHandler
	public void onPlayerTakeTnTDamage(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			GameManager gameManager = DeathRun.getInstance().getGameManager();
			DeathRunPlayer deathRunPlayer = gameManager.getDeathRunPlayer((Player) event.getEntity());
			GameSession gameSession = gameManager.getGameSession(deathRunPlayer);
			// The check covers every ENTITY_EXPLOSION cause, not only TNT, and only players who
			// belong to a session. Players outside a game take normal damage.
			if (gameSession != null && event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {
				event.setCancelled(true);
				deathRunPlayer.sendMessage("The falling tnt killed you. You got teleported to the last checkpoint.");
				deathRunPlayer.teleport(gameSession.getPlayerCheckPoint(deathRunPlayer));
			}
		}
	}

}
