/*
 * Describes one arena: its name, spawn points, start and finish lines, checkpoints, and the
 * numbered traps with their activator locations. It saves and loads all of these through Bukkit's
 * config serialization. Builders fill it through the add and set methods, each of which writes
 * into a numbered map or a single field. The getters hand out the stored collections themselves,
 * so edits made through them also change what serialize writes. serialize and deserialize use the
 * same string keys, so a key renamed in one must be renamed in the other.
 */
package eu.talrivo.deathrun.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Map")
public class DeathRunMap implements ConfigurationSerializable {

    private String name;
    /**
     * Each checkpoint number maps to a list of locations, while checkPointRespawn holds a single
     * location per number.
     */
    private Map<Integer, List<Location>> checkpoints;
    private Map<Integer, Location> checkPointRespawn;
    private Location spawnLocation;
    private Location trapperSpawnLocation;
    private Location runnerSpawnLocation;
    private List<Location> finishLine;
    private List<Location> startLine;
    /**
     * The trap maps below are keyed by an int the caller picks; nothing here checks that a trap
     * number also has an activator entry, or the reverse.
     */
    private Map<Integer, List<Location>> glassFloors;
    private Map<Integer, Location> glassFloorActivators;
    private Map<Integer, Location> tntTraps;
    private Map<Integer, Location> tntTrapActivators;
    private Map<Integer, List<Location>> dispensers;
    private Map<Integer, Location> dispenserActivators;
    /**
     * Filled by addCreativeTrap and serialized as nested CreativeTrap objects, which save only
     * their locations and starting cooldown.
     */
    private Map<Integer, CreativeTrap> creativeTraps;

    /**
     * Starts every collection empty; the three spawn locations stay null until their setters are
     * called.
     */
    public DeathRunMap(final String name) {
        this.name = name;
        this.checkpoints = new HashMap<>();
        this.checkPointRespawn = new HashMap<>();
        this.finishLine = new ArrayList<>();
        this.startLine = new ArrayList<>();
        this.glassFloors = new HashMap<>();
        this.glassFloorActivators = new HashMap<>();
        this.tntTraps = new HashMap<>();
        this.tntTrapActivators = new HashMap<>();
        this.dispensers = new HashMap<>();
        this.dispenserActivators = new HashMap<>();
        this.creativeTraps = new HashMap<>();
    }

    public String getName() {
        return this.name;
    }

    /**
     * Like every add method here, a number that is already present has its value replaced rather
     * than added to.
     */
    public void addCheckpoint(final int number, final List<Location> locations) {
        this.checkpoints.put(number, locations);
    }

    public Map<Integer, List<Location>> getCheckpoints() {
        return this.checkpoints;
    }

    public void addCheckPointRespawn(final int number, final Location location) {
        this.checkPointRespawn.put(number, location);
    }

    public Map<Integer, Location> getCheckPointRespawn() {
        return this.checkPointRespawn;
    }

    public void setSpawnLocation(final Location spawnLocation) {
        this.spawnLocation = spawnLocation;
    }

    public void setTrapperSpawnLocation(final Location trapperSpawnLocation) {
        this.trapperSpawnLocation = trapperSpawnLocation;
    }

    public void setRunnerSpawnLocation(final Location runnerSpawnLocation) {
        this.runnerSpawnLocation = runnerSpawnLocation;
    }

    /**
     * Replaces the list without copying it, so the caller's list becomes this map's state;
     * setStartLine does the same.
     */
    public void setFinishLine(final List<Location> finishLine) {
        this.finishLine = finishLine;
    }

    public void setStartLine(final List<Location> startLine) {
        this.startLine = startLine;
    }

    public void addGlassFloor(final int number, final List<Location> locations) {
        this.glassFloors.put(number, locations);
    }

    public void addGlassFloorActivator(final int number, final Location location) {
        this.glassFloorActivators.put(number, location);
    }

    public void addTnTTrap(final int number, final Location location) {
        this.tntTraps.put(number, location);
    }

    public void addTnTTrapActivator(final int number, final Location location) {
        this.tntTrapActivators.put(number, location);
    }

    public void addDispenser(final int number, final List<Location> locations) {
        this.dispensers.put(number, locations);
    }

    public void addDispenserActivator(final int number, final Location location) {
        this.dispenserActivators.put(number, location);
    }

    /**
     * Wraps the locations and cooldown in a new CreativeTrap, so an existing trap under the same
     * number loses its runtime blocks, states and open flag.
     */
    public void addCreativeTrap(final int number, final List<Location> location, final int cooldown) {
        this.creativeTraps.put(number, new CreativeTrap(location, cooldown));
    }

    public Location getSpawnLocation() {
        return this.spawnLocation;
    }

    public Location getTrapperSpawnLocation() {
        return this.trapperSpawnLocation;
    }

    public Location getRunnerSpawnLocation() {
        return this.runnerSpawnLocation;
    }

    public List<Location> getFinishLine() {
        return this.finishLine;
    }

    public List<Location> getStartLine() {
        return this.startLine;
    }

    public Map<Integer, List<Location>> getGlassFloors() {
        return this.glassFloors;
    }

    public Map<Integer, Location> getGlassFloorActivators() {
        return this.glassFloorActivators;
    }

    public Map<Integer, Location> getTntTraps() {
        return this.tntTraps;
    }

    public Map<Integer, Location> getTntTrapActivators() {
        return this.tntTrapActivators;
    }

    public Map<Integer, List<Location>> getDispensers() {
        return this.dispensers;
    }

    public Map<Integer, Location> getDispenserActivators() {
        return this.dispenserActivators;
    }

    public Map<Integer, CreativeTrap> getCreativeTraps() {
        return this.creativeTraps;
    }

    @Override
    public Map<String, Object> serialize() {
        // Puts the stored objects themselves into the map; spawns or lists that were never set are
        // put as null values.
        final Map<String, Object> map = new HashMap<>();
        map.put("Name", this.name);
        map.put("Checkpoints", this.checkpoints);
        map.put("CheckpointsRespawn", this.checkPointRespawn);
        map.put("GlassFloors", this.glassFloors);
        map.put("GlassFloorsActivators", this.glassFloorActivators);
        map.put("TnTTraps", this.tntTraps);
        map.put("TnTTrapsActivators", this.tntTrapActivators);
        map.put("Dispenser", this.dispensers);
        map.put("DispenserActivator", this.dispenserActivators);
        map.put("CreativeTraps", this.creativeTraps);
        map.put("Spawn", this.spawnLocation);
        map.put("TrapperSpawn", this.trapperSpawnLocation);
        map.put("RunnerSpawn", this.runnerSpawnLocation);
        map.put("Finish", this.finishLine);
        map.put("Start", this.startLine);
        return map;
    }

    /**
     * Builds through the constructor and then overwrites every field, so none of the constructor's
     * empty defaults survive. Only the null checks below supply empty maps.
     */
    public static DeathRunMap deserialize(final Map<String, Object> map) {
        final String name = (String) map.get("Name");
        // Checkpoints get no null check, so a config without this key leaves getCheckpoints
        // returning null.
        final Map<Integer, List<Location>> checkPoints = (Map<Integer, List<Location>>) map.get("Checkpoints");
        Map<Integer, Location> checkPointRespawn = (Map<Integer, Location>) map.get("CheckpointsRespawn");
        if (checkPointRespawn == null) {
            checkPointRespawn = new HashMap<>();
        }
        Map<Integer, List<Location>> glassFloors = (Map<Integer, List<Location>>) map.get("GlassFloors");
        Map<Integer, Location> glassFloorsActivators = (Map<Integer, Location>) map.get("GlassFloorsActivators");
        if (glassFloors == null) {
            glassFloors = new HashMap<>();
        }
        if (glassFloorsActivators == null) {
            glassFloorsActivators = new HashMap<>();
        }
        Map<Integer, Location> tnTTraps = (Map<Integer, Location>) map.get("TnTTraps");
        Map<Integer, Location> tnTTrapsActivators = (Map<Integer, Location>) map.get("TnTTrapsActivators");
        if (tnTTraps == null) {
            tnTTraps = new HashMap<>();
        }
        if (tnTTrapsActivators == null) {
            tnTTrapsActivators = new HashMap<>();
        }
        Map<Integer, List<Location>> dispenser = (Map<Integer, List<Location>>) map.get("Dispenser");
        Map<Integer, Location> dispenserActivator = (Map<Integer, Location>) map.get("DispenserActivator");
        if (dispenser == null) {
            dispenser = new HashMap<>();
        }
        if (dispenserActivator == null) {
            dispenserActivator = new HashMap<>();
        }
        // The generic cast is unchecked, so a value of the wrong element type only fails later,
        // when an entry is read as a CreativeTrap.
        Map<Integer, CreativeTrap> creativeTraps = (Map<Integer, CreativeTrap>) map.get("CreativeTraps");
        if (creativeTraps == null) {
            creativeTraps = new HashMap<>();
        }
        // A missing Spawn, TrapperSpawn or RunnerSpawn key leaves that location null, and a
        // missing Finish or Start key makes getFinishLine or getStartLine return null.
        final Location spawn = (Location) map.get("Spawn");
        final Location trapperSpawn = (Location) map.get("TrapperSpawn");
        final Location runnerSpawn = (Location) map.get("RunnerSpawn");
        final List<Location> finishLine = (List<Location>) map.get("Finish");
        final List<Location> startLine = (List<Location>) map.get("Start");
        final DeathRunMap deathRunMap = new DeathRunMap(name);
        deathRunMap.checkpoints = checkPoints;
        deathRunMap.checkPointRespawn = checkPointRespawn;
        deathRunMap.glassFloors = glassFloors;
        deathRunMap.glassFloorActivators = glassFloorsActivators;
        deathRunMap.tntTraps = tnTTraps;
        deathRunMap.tntTrapActivators = tnTTrapsActivators;
        deathRunMap.dispensers = dispenser;
        deathRunMap.dispenserActivators = dispenserActivator;
        deathRunMap.creativeTraps = creativeTraps;
        deathRunMap.spawnLocation = spawn;
        deathRunMap.trapperSpawnLocation = trapperSpawn;
        deathRunMap.runnerSpawnLocation = runnerSpawn;
        deathRunMap.finishLine = finishLine;
        deathRunMap.startLine = startLine;
        return deathRunMap;
    }
}
