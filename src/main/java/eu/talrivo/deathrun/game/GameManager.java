package eu.talrivo.deathrun.game;

import com.onarandombox.MultiverseCore.MultiverseCore;
import com.onarandombox.MultiverseCore.api.MultiverseWorld;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.events.GameStateChangedEvent;
import eu.talrivo.deathrun.events.PlayerCountChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class GameManager implements Listener {
    /**
     * Keyed by the number each GameSession is built with, which is also the numeric suffix of its
     * world name; events look sessions up by their game id.
     */
    private Map<Integer, GameSession> gameSessions = new HashMap<>();
    /**
     * Starts at 1 and only goes up after a world is cloned, so a map that fails validation does
     * not use up a number.
     */
    private int nextWorldNumber;
    private Lobby lobby;
    private List<DeathRunMap> maps;
    /**
     * Names of the copied worlds created so far; the ENDED handler and cleanUpWorlds delete worlds
     * by these names.
     */
    private List<String> worldNames;
    private List<DeathRunPlayer> deathRunPlayers;
    private MultiverseCore multiverseCore;
    private DeathRun plugin = DeathRun.getInstance();

    public GameManager() {
        multiverseCore = plugin.getMultiverseCore();
        worldNames = new ArrayList<>();
        deathRunPlayers = new ArrayList<>();
        nextWorldNumber = 1;
        CooldownHandler.startStrafeCooldownHandler();
    }


    public Lobby getLobby() {
        return lobby;
    }

    public void setLobby(Lobby lobby) {
        this.lobby = lobby;
        // With no maps, no session could be created, so the signs are left untouched.
        if (maps.size() > 0) {
            setupSigns();
        }
    }

    public List<DeathRunMap> getMaps() {
        return maps;
    }

    public void setMaps(List<DeathRunMap> maps) {
        this.maps = maps;
    }

    public List<DeathRunPlayer> getDeathRunPlayers() {
        return deathRunPlayers;
    }

    public void setDeathRunPlayers(List<DeathRunPlayer> deathRunPlayers) {
        this.deathRunPlayers = deathRunPlayers;
    }

    public void addMap(DeathRunMap deathRunMap) {
        maps.add(deathRunMap);
    }

    /**
     * Matching ignores case; a missing name throws an exception instead of returning null.
     */
    public DeathRunMap getMap(String name) throws IllegalArgumentException {
        for (DeathRunMap map : maps) {
            if (map.getName().equalsIgnoreCase(name)) {
                return map;
            }
        }
        throw new IllegalArgumentException("Map not found");
    }

    /**
     * Looks a player up by UUID and creates and registers a record on first use, so it never
     * returns null.
     */
    public DeathRunPlayer getDeathRunPlayer(Player player) {
        for (DeathRunPlayer deathRunPlayer : deathRunPlayers) {
            if (deathRunPlayer.getUuid().equals(player.getUniqueId())) {
                return deathRunPlayer;
            }
        }
        DeathRunPlayer deathRunPlayer = new DeathRunPlayer(player.getUniqueId());
        deathRunPlayers.add(deathRunPlayer);
        return deathRunPlayer;
    }

    public Map<Integer, GameSession> getGameSessions() {
        return gameSessions;
    }

    public GameSession getGameSession(int id) {
        return gameSessions.get(id);
    }

    /**
     * Returns the first session whose player list holds this record, or null if the player is in
     * none.
     */
    public GameSession getGameSession(DeathRunPlayer player) {
        for (GameSession gameSession : gameSessions.values()) {
            if (gameSession.getPlayers().contains(player)) {
                return gameSession;
            }
        }
        return null;
    }

    @EventHandler
    public void onGameStateChange(GameStateChangedEvent event) {
        // Expects the event's id to still be registered; the ENDED branch removes it.
        GameSession gameSession = gameSessions.get(event.getGameID());
        String worldName = gameSession.getSpawnLocation().getWorld().getName();
        // The started session stays in gameSessions, and only its sign is reassigned. If no new
        // session can be created, the sign keeps the old world name. The loop stops at the first
        // matching sign.
        if (event.getGameState() == GameState.STARTING) {
            for (Location location : lobby.getSigns()) {
                Sign sign = (Sign) location.getBlock().getState();
                if (sign.getLine(1).equals(worldName)) {
                    World world = createNewSession();
                    if (world != null) {
                        sign.setLine(0, "DeathRun");
                        sign.setLine(1, world.getName());
                        sign.setLine(2, "Player Count: 0");
                        sign.setLine(3, "State: Standby");
                        sign.update();
                    }
                    return;
                }
            }
        } else if (event.getGameState() == GameState.ENDED) {
            // Forgets the session and its world name before Multiverse deletes the copied world,
            // so cleanUpWorlds won't try to delete it again.
            gameSessions.remove(event.getGameID());
            worldNames.remove(worldName);
            multiverseCore.deleteWorld(worldName);
        }
    }

    @EventHandler
    public void onPlayerCountChangedEvent(PlayerCountChangedEvent event) {
        GameSession gameSession = gameSessions.get(event.getGameID());

        for (Location location : lobby.getSigns()) {
            Sign sign = (Sign) location.getBlock().getState();
            if (sign.getLine(1).equals(gameSession.getSpawnLocation().getWorld().getName())) {
                sign.setLine(2, "Player Count: " + event.getPlayerCount());
                sign.update();
                return;
            }
        }
    }

    /**
     * Deletes every tracked world but leaves the name list as it is.
     */
    public void cleanUpWorlds() {
        for (String worldName : worldNames) {
            multiverseCore.deleteWorld(worldName);
        }
    }

    private void setupSigns() {
        List<Location> signs = lobby.getSigns();
        // Pairs sign i with a new session; getSignCount must not exceed the size of the signs
        // list. A sign whose session could not be created keeps its old text.
        for (int i = 0; i < lobby.getSignCount(); i++) {
            World world = createNewSession();

            if (world != null) {
                Location location = signs.get(i);
                // Loads the chunk so the block state read next is the placed sign rather than an
                // unloaded block.
                location.getWorld().loadChunk(location.getChunk());
                Sign sign = (Sign) location.getBlock().getState();
                sign.setLine(0, "DeathRun");
                sign.setLine(1, world.getName());
                sign.setLine(2, "Player Count: 0");
                sign.setLine(3, "State: Standby");
                sign.update();
            }
        }
    }

    private World createNewSession() {
        DeathRunMap randomMap = getRandomMap();
        String mapName = randomMap.getName();
        // The number is padded to three digits, e.g. map "Castle" with number 7 gives "Castle007".
        String worldWithNumber = String.format(mapName + "%03d", nextWorldNumber);

        Location spawnLocation = randomMap.getSpawnLocation();
        // Every required point is checked before cloning, so an incomplete map never produces a
        // world; each failure logs a warning and returns null.
        if (spawnLocation == null) {
            plugin.getLogger().warning("SpawnLocation for the map " + randomMap.getName() + " is not set!");
            return null;
        }

        Location trapperSpawnLocation = randomMap.getTrapperSpawnLocation();
        if (trapperSpawnLocation == null) {
            plugin.getLogger().warning("Trapper spawnLocation for the map " + randomMap.getName() + " is not set!");
            return null;
        }

        Location runnerSpawnLocation = randomMap.getRunnerSpawnLocation();
        if (runnerSpawnLocation == null) {
            plugin.getLogger().warning("Runner spawnLocation for the map " + randomMap.getName() + " is not set!");
            return null;
        }

        if (randomMap.getFinishLine() == null) {
            plugin.getLogger().warning("FinishLine for the map " + randomMap.getName() + " is not set!");
            return null;
        }

        if (randomMap.getStartLine() == null) {
            plugin.getLogger().warning("StartLine for the map " + randomMap.getName() + " is not set!");
            return null;
        }

        // The map's name is also the name of the template world being copied.
        multiverseCore.cloneWorld(mapName, worldWithNumber, "");
        plugin.logMessage(worldWithNumber + " is now created.");
        World world = plugin.getServer().getWorld(worldWithNumber);

        MultiverseWorld mvWorld = multiverseCore.getMVWorldManager().getMVWorld(worldWithNumber);
        mvWorld.setAlias(worldWithNumber);

        // Copies the template's coordinates into Locations bound to the new world, so players are
        // teleported into the copy rather than the template.
        GameSession gameSession = new GameSession(new Location(world, spawnLocation.getX(), spawnLocation.getY(), spawnLocation.getZ(), spawnLocation.getYaw(), spawnLocation.getPitch()), nextWorldNumber);
        gameSession.setTrapperSpawnLocation(new Location(world, trapperSpawnLocation.getX(), trapperSpawnLocation.getY(), trapperSpawnLocation.getZ(), trapperSpawnLocation.getYaw(), trapperSpawnLocation.getPitch()));
        gameSession.setRunnerSpawnLocation(new Location(world, runnerSpawnLocation.getX(), runnerSpawnLocation.getY(), runnerSpawnLocation.getZ(), runnerSpawnLocation.getYaw(), runnerSpawnLocation.getPitch()));

        // Checkpoints, lines, traps and dispensers are handed over exactly as the map stores them,
        // without being rebound to the new world.
        gameSession.addCheckpoints(randomMap.getCheckpoints());
        gameSession.addCheckPointRespawns(randomMap.getCheckPointRespawn());
        gameSession.setFinishLine(randomMap.getFinishLine());
        gameSession.setStartLine(randomMap.getStartLine());
        gameSession.addGlassFloors(randomMap.getGlassFloors());
        gameSession.addGlassFloorActivators(randomMap.getGlassFloorActivators());
        gameSession.addTnTTrap(randomMap.getTntTraps());
        gameSession.addTnTTrapActivators(randomMap.getTntTrapActivators());
        gameSession.addDispensers(randomMap.getDispensers());
        gameSession.addDispenserActivators(randomMap.getDispenserActivators());
        gameSession.addCreativeTraps(randomMap.getCreativeTraps());

        // The session is registered only once it is fully set up; the counter then moves on for
        // the next world.
        gameSessions.put(nextWorldNumber, gameSession);

        worldNames.add(worldWithNumber);

        nextWorldNumber++;
        return world;
    }

    private DeathRunMap getRandomMap() {
        // nextInt throws if the bound is zero, so callers need at least one map.
        Random random = new Random();
        int randomMap = random.nextInt(maps.size());
        return maps.get(randomMap);
    }
}
