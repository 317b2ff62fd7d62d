package eu.talrivo.deathrun.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Bukkit event carrying a game id and the number of players that game has now.
 */
public class PlayerCountChangedEvent extends Event {

	private static HandlerList handlers = new HandlerList();
	private int gameID;
	private int playerCount;

	public PlayerCountChangedEvent(int gameID, int playerCount) {
		this.gameID = gameID;
		this.playerCount = playerCount;
	}

	public int getGameID() {
		return gameID;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
