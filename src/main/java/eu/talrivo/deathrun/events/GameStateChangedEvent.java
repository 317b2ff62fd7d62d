/*
 * A custom Bukkit event carrying a game's numeric ID and the GameState it moved to.
 */
package eu.talrivo.deathrun.events;

import eu.talrivo.deathrun.game.GameState;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameStateChangedEvent extends Event {

	/**
	 * Bukkit requires one static list per event class, exposed through both getHandlers and
	 * getHandlerList.
	 */
	private static HandlerList handlers = new HandlerList();
	private int gameID;
	private GameState gameState;

	public GameStateChangedEvent(int gameID, GameState gameState) {
		this.gameID = gameID;
		this.gameState = gameState;
	}

	public int getGameID() {
		return gameID;
	}

	public GameState getGameState() {
		return gameState;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
