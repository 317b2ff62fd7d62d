/*
 * Keeps the lobby spawn and a list of sign block locations, and stores both through Bukkit
 * configuration serialization under the keys Signs and Spawn. deserialize rebuilds the lobby by
 * passing each stored sign through addSign, so the list stays block-aligned and free of
 * duplicates.
 */
package eu.talrivo.deathrun.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Lobby")
public class Lobby implements ConfigurationSerializable {
	
	private List<Location> signs;
	private Location spawnLocation;
	
	public Lobby() {
		signs = new ArrayList<>();
	}
	
	/**
	 * Stores the block-aligned location, so two points inside the same block compare equal.
	 * Returns false when that block is already listed.
	 */
	public boolean addSign(Location location) {
		Location blockLocation = location.getBlock().getLocation();
		if (!signs.contains(blockLocation)) {
			signs.add(blockLocation);
			return true;
		}
		
		return false;		
	}
	
	public Location getSpawnLocation() {
		return spawnLocation;
	}
	
	public void setSpawnLocation(Location spawnLocation) {
		this.spawnLocation = spawnLocation;
	}
	
	/**
	 * Removes only an equal entry, so the location must be the block-aligned one that addSign
	 * stored.
	 */
	public void removeSign(Location location) {
		signs.remove(location);
	}
	
	public int getSignCount() {
		return signs.size();
	}
	
	/**
	 * Returns the live list, so changes made through it change the lobby.
	 */
	public List<Location> getSigns() {
		return signs;
	}
	
	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new HashMap<>();
		map.put("Signs", signs);
		map.put("Spawn", spawnLocation);
		return map;
	}
	
	@SuppressWarnings("unchecked")
	public static Lobby deserialize(Map<String, Object> map) {
		List<Location> signsFromConfig = (List<Location>) map.get("Signs");
		Location spawnLocation = (Location) map.get("Spawn");
		
		Lobby lobby = new Lobby();
		lobby.setSpawnLocation(spawnLocation);
		
		for (Location location : signsFromConfig) {
			lobby.addSign(location);
		}
		
		return lobby;
	}
}
