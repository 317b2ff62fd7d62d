/*
 * Keeps each player's in-progress setup selections in static maps keyed by the Player object,
 * shared by every caller. Two-corner regions are stored as Location arrays of length two, with
 * index 0 for the first corner and index 1 for the second. Activators and the TNT trap hold one
 * location per player, and dispensers hold a growing list. The getters return the live maps, so
 * whatever callers change or remove there is what later reads see. A corner slot stays null until
 * it is set, so a reader must check both slots before treating a region as complete.
 */
package eu.talrivo.deathrun.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SetupHelper {

    /**
     * Each value is a two-slot array filled by the matching first- and second-corner methods, in
     * either order.
     */
    private static Map<Player, Location[]> checkpointLocations = new HashMap<>();
    private static Map<Player, Location[]> finishLineLocations = new HashMap<>();
    private static Map<Player, Location[]> startLineLocations = new HashMap<>();
    private static Map<Player, Location[]> glassFloorLocations = new HashMap<>();
    /**
     * Single-location maps keep only the latest choice. A second put for the same player
     * overwrites the earlier location.
     */
    private static Map<Player, Location> glassFloorActivatorLocation = new HashMap<>();
    private static Map<Player, Location> tntTrapLocations = new HashMap<>();
    private static Map<Player, Location> tntTrapActivatorLocations = new HashMap<>();
    /**
     * Dispenser lists keep insertion order and allow duplicates, so adding the same location twice
     * stores it twice.
     */
    private static Map<Player, List<Location>> dispenserLocations = new HashMap<>();
    private static Map<Player, Location> dispenserActivators = new HashMap<>();
    private static Map<Player, Location[]> creativeTrapLocations = new HashMap<>();

    /**
     * The public corner methods only fix the array index, keeping callers away from raw 0 and 1
     * values.
     */
    public static void addFirstCheckpointCorner(Player player, Location location) {
        addCheckpointCorner(player, location, 0);
    }

    public static void addSecondCheckpointCorner(Player player, Location location) {
        addCheckpointCorner(player, location, 1);
    }

    public static void addFirstFinishLineCorner(Player player, Location location) {
        addFinishLineCorner(player, location, 0);
    }

    public static void addSecondFinishLineCorner(Player player, Location location) {
        addFinishLineCorner(player, location, 1);
    }

    public static void addFirstStartLineCorner(Player player, Location location) {
        addStartLineCorner(player, location, 0);
    }

    public static void addSecondStartLineCorner(Player player, Location location) {
        addStartLineCorner(player, location, 1);
    }

    public static void addFirstGlassFloorCorner(Player player, Location location) {
        addGlassFloorCorner(player, location, 0);
    }

    public static void addSecondGlassFloorCorner(Player player, Location location) {
        addGlassFloorCorner(player, location, 1);
    }

    public static void addGlassFloorActivatorLocation(Player player, Location location) {
        glassFloorActivatorLocation.put(player, location);
    }

    public static void addTnTTrapLocation(Player player, Location location) {
        tntTrapLocations.put(player, location);
    }

    public static void addTnTTrapActivatorLocation(Player player, Location location) {
        tntTrapActivatorLocations.put(player, location);
    }

    /**
     * The existing list is reused when present. The put afterwards matters only for a newly
     * created list; for an existing one it stores the same reference again.
     */
    public static void addDispenserLocation(Player player, Location location) {
        List<Location> localLocations = new ArrayList<>();

        if(dispenserLocations.containsKey(player)) {
            localLocations = dispenserLocations.get(player);
        }

        localLocations.add(location);
        dispenserLocations.put(player, localLocations);
    }

    /**
     * This does nothing for a player without a list. List.remove drops only the first entry equal
     * to the location, and an emptied list stays in the map.
     */
    public static void removeDispenserLocation(Player player, Location location) {
        List<Location> localLocations = dispenserLocations.get(player);

        if(localLocations != null) {
            localLocations.remove(location);
            dispenserLocations.put(player, localLocations);
        }
    }

    public static void addDispenserActivatorLocation(Player player, Location location) {
        dispenserActivators.put(player, location);
    }

    public static void addFirstCreativeTrapCorner(Player player, Location location) {
        addCreativeTrapCorner(player, location, 0);
    }

    public static void addSecondCreativeTrapCorner(Player player, Location location) {
        addCreativeTrapCorner(player, location, 1);
    }

    /**
     * The returned map is the shared static instance, not a copy, so callers can clear a player's
     * selection after using it.
     */
    public static Map<Player, Location[]> getCheckpointLocations() {
        return checkpointLocations;
    }

    public static Map<Player, Location[]> getFinishLineLocations() {
        return finishLineLocations;
    }

    public static Map<Player, Location[]> getStartLineLocations() {
        return startLineLocations;
    }

    public static Map<Player, Location[]> getGlassFloorLocations() {
        return glassFloorLocations;
    }

    public static Map<Player, Location> getGlassFloorActivatorLocation() {
        return glassFloorActivatorLocation;
    }

    public static Map<Player, Location> getTntTrapLocations() {
        return tntTrapLocations;
    }

    public static Map<Player, Location> getTntTrapActivatorLocations() {
        return tntTrapActivatorLocations;
    }

    public static Map<Player, List<Location>> getDispenserLocations() {
        return dispenserLocations;
    }

    public static Map<Player, Location> getDispenserActivators() {
        return dispenserActivators;
    }

    public static Map<Player, Location[]> getCreativeTrapLocations() {
        return creativeTrapLocations;
    }

    /**
     * For a new player, calling this with corner 1 first stores [null, loc1], and a later call
     * with corner 0 gives [loc0, loc1]. Setting the same corner again overwrites that slot. Only 0
     * and 1 are valid indexes for the length-two array.
     */
    private static void addCheckpointCorner(Player player, Location location, int corner) {
        if(checkpointLocations.containsKey(player)) {
            Location[] locations = checkpointLocations.get(player);
            // The array is changed in place, so the put below re-stores the same reference.
            locations[corner] = location;
            checkpointLocations.put(player, locations);
        } else {
            Location[] locations = new Location[2];
            locations[corner] = location;
            checkpointLocations.put(player, locations);
        }
    }

    /**
     * This follows the same create-or-fill logic as the checkpoint helper, applied to the
     * finish-line map.
     */
    private static void addFinishLineCorner(Player player, Location location, int corner) {
        if(finishLineLocations.containsKey(player)) {
            Location[] locations = finishLineLocations.get(player);
            locations[corner] = location;
            finishLineLocations.put(player, locations);
        } else {
            Location[] locations = new Location[2];
            locations[corner] = location;
            finishLineLocations.put(player, locations);
        }
    }

    /**
     * This follows the same two-slot logic for start-line corners. Start and finish selections are
     * kept in separate maps.
     */
    private static void addStartLineCorner(Player player, Location location, int corner) {
        if(startLineLocations.containsKey(player)) {
            Location[] locations = startLineLocations.get(player);
            locations[corner] = location;
            startLineLocations.put(player, locations);
        } else {
            Location[] locations = new Location[2];
            locations[corner] = location;
            startLineLocations.put(player, locations);
        }
    }

    /**
     * This uses the same two-slot logic for glass-floor corners. The floor's activator is stored
     * separately, in glassFloorActivatorLocation.
     */
    private static void addGlassFloorCorner(Player player, Location location, int corner) {
        if(glassFloorLocations.containsKey(player)) {
            Location[] locations = glassFloorLocations.get(player);
            locations[corner] = location;
            glassFloorLocations.put(player, locations);
        } else {
            Location[] locations = new Location[2];
            locations[corner] = location;
            glassFloorLocations.put(player, locations);
        }
    }

    /**
     * This uses the same two-slot logic for creative-trap corners. A region stays half-filled
     * until both corner methods have been called.
     */
    private static void addCreativeTrapCorner(Player player, Location location, int corner) {
        if(creativeTrapLocations.containsKey(player)) {
            Location[] locations = creativeTrapLocations.get(player);
            locations[corner] = location;
            creativeTrapLocations.put(player, locations);
        } else {
            Location[] locations = new Location[2];
            locations[corner] = location;
            creativeTrapLocations.put(player, locations);
        }
    }

}
