/*
 * Lists the phases a GameSession passes through, each with the display name that toString returns.
 */
package eu.talrivo.deathrun.game;

public enum GameState {
	STANDBY("Standby"), STARTING("Starting"), STARTED("Started"), ENDING("Ending"), ENDED("Ended");
	
	private String name;
	
	GameState(String name) {
		this.name = name;
	}
	
	public String toString() {
		return name;
	}
}
