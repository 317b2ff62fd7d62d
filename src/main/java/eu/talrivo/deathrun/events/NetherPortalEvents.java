/*
 * Cancels every PlayerPortalEvent, so no portal ever moves a player to another world.
 */
package eu.talrivo.deathrun.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

public class NetherPortalEvents implements Listener {

	@EventHandler
	public void onNetherPortalUse(PlayerPortalEvent event) {
		event.setCancelled(true);
	}

}
