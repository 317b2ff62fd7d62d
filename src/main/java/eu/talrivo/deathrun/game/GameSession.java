/*
 * Runs one DeathRun round in a single world. The add and set methods copy the configured
 * checkpoint, trap and line coordinates into the world of spawnLocation. Players who join through
 * addPlayer then move the state from STANDBY through STARTING and STARTED to ENDING or ENDED. Each
 * activator or respawn setup method walks the keys already stored by its matching region method,
 * so addCheckpoints, addGlassFloors, addTnTTrap and addDispensers must run first. The activate
 * methods and the scheduled tasks only act while gameState is STARTED. Every change after
 * construction goes through changeGameState, so listeners receive a GameStateChangedEvent.
 */
package eu.talrivo.deathrun.game;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.events.GameStateChangedEvent;
import eu.talrivo.deathrun.events.PlayerCountChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class GameSession {
	
	private int gameID;
	private Location spawnLocation;
	
	private Location trapperSpawnLocation;
	private Location runnerSpawnLocation;
	
	// One checkpoint has more than 1 block and in memory we just want to store the blocks
	private Map<Integer, List<Block>> checkpoints;
	/**
	 * Respawn location per checkpoint number, in this session's world. A checkpoint without an
	 * entry only logs a warning at setup, so looking it up gives null.
	 */
	private Map<Integer, Location> checkPointsSpawnPoints;
	
	/**
	 * Floor blocks per floor number, turned to air while the floor is triggered. The keys match
	 * those in glassFloorActivators.
	 */
	private Map<Integer, List<Block>> glassFloors;
	private Map<Integer, Location> glassFloorActivators;

	/**
	 * Position where a primed TNT is spawned, per trap number.
	 */
	private Map<Integer, Location> tntTraps;
	private Map<Integer, Location> tntTrapActivators;
	
	/**
	 * All dispenser blocks that fire together, per trap number.
	 */
	private Map<Integer, List<Location>> dispensers;
	private Map<Integer, Location> dispenserActivators;
	
	private Map<Integer, CreativeTrap> creativeTraps;
	
	/**
	 * Last checkpoint number recorded per player. A missing entry is read as 0, which stands for
	 * the runner spawn.
	 */
	private Map<DeathRunPlayer, Integer> playerCheckPoints;
	
	private FinishLine finishLine;
	
	private StartLine startLine;
	
	private List<DeathRunPlayer> players;
	/**
	 * Filled by assignTrappersAndRunners and read by teleportTrapperAndRunner.
	 */
	private List<DeathRunPlayer> trappers;
	private List<DeathRunPlayer> runners;
	
	private GameState gameState;	
	
	/**
	 * Only the spawn location is given here, and its world is used for every later coordinate. The
	 * rest of the setup comes from the add and set methods.
	 */
	public GameSession(Location spawnLocation, int gameID) {
		this.gameID = gameID;
		this.spawnLocation = spawnLocation;
		checkpoints = new HashMap<>();
		checkPointsSpawnPoints = new HashMap<>();
		glassFloors = new HashMap<>();
		glassFloorActivators = new HashMap<>();
		playerCheckPoints = new HashMap<>();
		tntTraps = new HashMap<>();
		tntTrapActivators = new HashMap<>();
		dispensers = new HashMap<>();
		dispenserActivators = new HashMap<>();
		creativeTraps = new HashMap<>();
		players = new ArrayList<>();
		trappers = new ArrayList<>();
		runners = new ArrayList<>();
		gameState = GameState.STANDBY;
	}
	
	public Location getSpawnLocation() {
		return spawnLocation;
	}
	
	public void setTrapperSpawnLocation(Location trapperSpawnLocation) {
		this.trapperSpawnLocation = trapperSpawnLocation;
	}
	
	public void setRunnerSpawnLocation(Location runnerSpawnLocation) {
		this.runnerSpawnLocation = runnerSpawnLocation;
	}
	
	/**
	 * Each value must hold at least two corner locations. The blocks between the first two are
	 * expanded by Helper.blocksBetweenTwoPoints and stored under the checkpoint number,
	 * overwriting any earlier entry.
	 */
	public void addCheckpoints(Map<Integer, List<Location>> checkpoints) {
		for (Entry<Integer, List<Location>> e : checkpoints.entrySet()) {
			// The blocks are taken from this session's world
			List<Location> locations = e.getValue();
			this.checkpoints.put(e.getKey(), Helper.blocksBetweenTwoPoints(
					spawnLocation.getWorld(), locations.get(0), locations.get(1)));
		}
	}
	
	/**
	 * Iterates the stored checkpoints, not the argument, so respawns for unknown checkpoint
	 * numbers are dropped. A null argument logs one warning per checkpoint. Each location is
	 * rebuilt in the session world and keeps its yaw and pitch.
	 */
	public void addCheckPointRespawns(Map<Integer, Location> checkPointsSpawnPoints) {
		for (Entry<Integer, List<Block>> checkpoint : checkpoints.entrySet()) {
			if (checkPointsSpawnPoints != null && checkPointsSpawnPoints.containsKey(checkpoint.getKey())) {
				Location location = checkPointsSpawnPoints.get(checkpoint.getKey());
				this.checkPointsSpawnPoints.put(checkpoint.getKey(), new Location(
						spawnLocation.getWorld(), location.getX(), location.getY(), location.getZ(),
						location.getYaw(), location.getPitch()));
			} else {
				DeathRun.getInstance().getLogger().warning("Checkpoint number " + checkpoint.getKey() 
				+ " has no respawnpoint on the " + spawnLocation.getWorld().getName() + " map!");
			}
		} 
	}
	
	/**
	 * Like addCheckpoints: the first two locations of each entry are the corners of the floor
	 * region.
	 */
	public void addGlassFloors(Map<Integer, List<Location>> glassFloors) {
		for (Entry<Integer, List<Location>> e : glassFloors.entrySet()) {
			List<Location> locations = e.getValue();
			this.glassFloors.put(e.getKey(), Helper.blocksBetweenTwoPoints(
					spawnLocation.getWorld(), locations.get(0), locations.get(1)));
		}
	}
	
	/**
	 * Keyed by the floors already added, in the same way as addCheckPointRespawns.
	 */
	public void addGlassFloorActivators(Map<Integer, Location> glassFloorActivators) {
		for (Entry<Integer, List<Block>> glassFloor : glassFloors.entrySet()) {
			if (glassFloorActivators != null && glassFloorActivators.containsKey(glassFloor.getKey())) {
				Location location = glassFloorActivators.get(glassFloor.getKey());
				this.glassFloorActivators.put(glassFloor.getKey(), new Location(
						spawnLocation.getWorld(), location.getX(), location.getY(), location.getZ(),
						location.getYaw(), location.getPitch()));
			} else {
				DeathRun.getInstance().getLogger().warning("Glassfloor number " + glassFloor.getKey() 
				+ " has no activator on the " + spawnLocation.getWorld().getName() + " map!");
			}
		} 
	}
	
	/**
	 * Copies each trap position into the session world, keeping yaw and pitch.
	 */
	public void addTnTTrap(Map<Integer, Location> tntTraps) {
		for (Entry<Integer, Location> e : tntTraps.entrySet()) {
			Location location = e.getValue();
			this.tntTraps.put(e.getKey(), 
					new Location(spawnLocation.getWorld(), location.getX(), location.getY(), location.getZ(),
							location.getYaw(), location.getPitch()));
		}
	}
	
	public void addTnTTrapActivators(Map<Integer, Location> tntTrapActivators) {
		for (Entry<Integer, Location> tntTrap : tntTraps.entrySet()) {
			if (tntTrapActivators != null && tntTrapActivators.containsKey(tntTrap.getKey())) {
				Location location = tntTrapActivators.get(tntTrap.getKey());
				this.tntTrapActivators.put(tntTrap.getKey(), new Location(
						spawnLocation.getWorld(), location.getX(), location.getY(), location.getZ(),
						location.getYaw(), location.getPitch()));
			} else {
				DeathRun.getInstance().getLogger().warning("TnTTrap number " + tntTrap.getKey() 
				+ " has no activator on the " + spawnLocation.getWorld().getName() + " map!");
			}
		} 
	}
	
	/**
	 * Rebuilds every location of a trap in the session world and keeps the list order, which is
	 * the order activateDispenserTrapIfPossible fires them in.
	 */
	public void addDispensers(Map<Integer, List<Location>> dispenser) {
		for (Entry<Integer, List<Location>> e : dispenser.entrySet()) {
			List<Location> locations = e.getValue();
			List<Location> worldList = new ArrayList<>();
			for (Location location : locations) {
				worldList.add(new Location(spawnLocation.getWorld(), location.getX(), location.getY(), 
						location.getZ(), location.getYaw(), location.getPitch()));
			}
			this.dispensers.put(e.getKey(), worldList);
		}
	}
	
	public void addDispenserActivators(Map<Integer, Location> dispenserActivators) {
		for (Entry<Integer, List<Location>> dispenser : dispensers.entrySet()) {
			if (dispenserActivators != null && dispenserActivators.containsKey(dispenser.getKey())) {
				Location location = dispenserActivators.get(dispenser.getKey());
				this.dispenserActivators.put(dispenser.getKey(), new Location(
						spawnLocation.getWorld(), location.getX(), location.getY(), location.getZ(),
						location.getYaw(), location.getPitch()));
			} else {
				DeathRun.getInstance().getLogger().warning("Dropper trap number " + dispenser.getKey() 
				+ " has no activator on the " + spawnLocation.getWorld().getName() + " map!");
			}
		} 
	}
	
	public void addCreativeTraps(Map<Integer, CreativeTrap> creativeTraps) {
		for (Entry<Integer, CreativeTrap> e : creativeTraps.entrySet()) {
			// Store the blocks and their original states so the trap can be toggled on and off
			List<Block> blocks = Helper.blocksBetweenTwoPoints(spawnLocation.getWorld(), 
					e.getValue().getLocation().get(0), e.getValue().getLocation().get(1));
			
			List<BlockState> blockStates = new ArrayList<>();
			for (Block block : blocks) {
				blockStates.add(block.getState());
			}
			
			// A new CreativeTrap is built from the configured corners and cooldown, so the
			// argument objects are not kept.
			CreativeTrap creativeTrap = new CreativeTrap(e.getValue().getLocation(), e.getValue().getCooldown());
			creativeTrap.setBlocks(blocks);
			creativeTrap.setBlockStates(blockStates);
			this.creativeTraps.put(e.getKey(), creativeTrap);
		}
	}
	
	/**
	 * The FinishLine resolves its blocks in the session world.
	 */
	public void setFinishLine(List<Location> finishLine) {
		this.finishLine = new FinishLine(spawnLocation.getWorld(), finishLine);
	}
	
	public void setStartLine(List<Location> startLine) {
		this.startLine = new StartLine(spawnLocation.getWorld(), startLine);
	}
	
	// Checks if the given block is the finish line 
	public boolean isFinishLine(Player player, Block block) {
		boolean finishLine = this.finishLine.isFinishLine(block);
		
		// The first player reaching the finish line while the game runs wins
		if (finishLine) {
			// Once this sets ENDING, later arrivals fall into the else branch and return false, so
			// only one winner is announced.
			if (gameState == GameState.STARTED) {
				changeGameState(GameState.ENDING);
				for (DeathRunPlayer gamePlayer : players) {
					gamePlayer.sendTitleSubtitle(player.getName() + " has won the game.", 
							"§eYou will get ported to the lobby in 5 seconds.");
				}
				
				// After 100 ticks (5 * 20, five seconds), each listed player loses strafe items
				// and scoreboard and is sent to the lobby spawn. Then the state becomes ENDED.
				new BukkitRunnable() {
					@Override
					public void run() {
						for (DeathRunPlayer player : players) {
							player.removeStrafeItems();
							DeathRunScoreboard.removeScoreboard(player);
							player.teleport(DeathRun.getInstance().getGameManager().getLobby().getSpawnLocation());
						}
						
						changeGameState(GameState.ENDED);
					}
				}.runTaskLater(DeathRun.getInstance(), 5 * 20L);
			} else {
				// The finish line only counts while the game is running
				finishLine = false;
			}
		}
		
		return finishLine;
	}
	
	/**
	 * Uses Location.equals, so the given location must match the stored activator in world,
	 * coordinates, yaw and pitch.
	 */
	public boolean isGlassFloorActivator(Location location) {
		return glassFloorActivators.containsValue(location);
	}
	
	/**
	 * Finds the activator equal to the location. If its block has no cooldown, the floor is
	 * cleared to air and restored after TrapCooldowns.GlassFloor.ActiveTime seconds, converted to
	 * ticks by the factor 20. Example: ActiveTime 3 restores the floor after 60 ticks.
	 */
	public void activateGlassFloorIfPossible(Location location) {
		if (gameState == GameState.STARTED) {
			for (Entry<Integer, Location> e : glassFloorActivators.entrySet()) {
				if (e.getValue().equals(location)) {
					if (!CooldownHandler.hasCooldown(e.getValue().getBlock())) {
						List<Block> blocks = glassFloors.get(e.getKey());
						
						// Remember the old states so the floor can be restored later
						List<BlockState> oldBlocks = new ArrayList<>();
						for (Block block : blocks) {
							oldBlocks.add(block.getState());
							block.setType(Material.AIR);
						}
						
						new BukkitRunnable() {
							@Override
							public void run() {
								for (BlockState oldBlock : oldBlocks) {
									// Fetches the block again from the saved state's location,
									// then restores its type and its legacy data byte.
									Block block = spawnLocation.getWorld().getBlockAt(oldBlock.getLocation());
									block.setType(oldBlock.getType());
									if (oldBlock.getData() != null) {
										// This Block have data
										// e.g. Color of glass
										block.setData(oldBlock.getData().getData());
									}
								}
							}
						}.runTaskLater(DeathRun.getInstance(), 20 * DeathRun.getInstance().getConfig()
								.getInt("TrapCooldowns.GlassFloor.ActiveTime"));
						
						// The cooldown is keyed by the activator block, so pressing it again
						// before ActivatorCooldown runs out does nothing.
						CooldownHandler.addCooldown(e.getValue().getBlock(), DeathRun.getInstance().getConfig()
								.getInt("TrapCooldowns.GlassFloor.ActivatorCooldown"));
					}
					// Stops at the first matching activator, even when that activator is on
					// cooldown.
					break;
				}
			}
		}
	}
	
	public boolean isTnTTrapActivator(Location location) {
		return tntTrapActivators.containsValue(location);
	}
	
	/**
	 * Spawns one primed TNT at the trap position tied to this activator, with a 20-tick (one
	 * second) fuse, then puts the activator block on cooldown.
	 */
	public void activateTnTTrapIfPossible(Location location) {
		if (gameState == GameState.STARTED) {
			for (Entry<Integer, Location> e : tntTrapActivators.entrySet()) {
				if (e.getValue().equals(location)) {
					if (!CooldownHandler.hasCooldown(e.getValue().getBlock())) {
						// The given location equals the activator, so its world is the session
						// world.
						TNTPrimed tntPrimed = location.getWorld().spawn(tntTraps.get(e.getKey()), TNTPrimed.class);
						tntPrimed.setFuseTicks(20);				
						CooldownHandler.addCooldown(e.getValue().getBlock(), DeathRun.getInstance().getConfig()
								.getInt("TrapCooldowns.TNTTrap.ActivatorCooldown"));
					}
					break;
				}
			}
		}
	}
	
	public boolean isDispenserActivator(Location location) {
		return dispenserActivators.containsValue(location);
	}
	
	/**
	 * Every location of the trap must hold a dispenser block, because its state is cast to
	 * Dispenser. Each dispenser gets one water bucket and fires once. After
	 * DispenserTrap.ActiveTime seconds, the block in front of each dispenser is set to air and its
	 * inventory is cleared.
	 */
	public void activateDispenserTrapIfPossible(Location location) {
		if (gameState == GameState.STARTED) {
			for (Entry<Integer, Location> e : dispenserActivators.entrySet()) {
				if (e.getValue().equals(location)) {
					if (!CooldownHandler.hasCooldown(e.getValue().getBlock())) {
						List<Location> locations = dispensers.get(e.getKey());
						for (Location dispenserLocation : locations) {
							Dispenser dispenser = (Dispenser) dispenserLocation.getBlock().getState();
							dispenser.getInventory().addItem(new ItemStack(Material.WATER_BUCKET));
							dispenser.dispense();
						}
						
						new BukkitRunnable() {
							@Override
							public void run() {
								for (Location dispenserLocation : locations) {
									org.bukkit.material.Dispenser dispenser = 
											((org.bukkit.material.Dispenser) dispenserLocation.getBlock()
											.getState().getData());
									BlockFace facing = dispenser.getFacing();
									// The front block is found from the legacy facing data;
									// clearing it removes the water the dispensed bucket placed
									// there.
									dispenserLocation.getBlock().getRelative(facing).setType(Material.AIR);
									((Dispenser) dispenserLocation.getBlock().getState()).getInventory().clear();
								}
							}
						}.runTaskLater(DeathRun.getInstance(), 20 * DeathRun.getInstance().getConfig()
								.getInt("TrapCooldowns.DispenserTrap.ActiveTime"));
						
						CooldownHandler.addCooldown(e.getValue().getBlock(), DeathRun.getInstance().getConfig()
								.getInt("TrapCooldowns.DispenserTrap.ActivatorCooldown"));
					}
					
					// Stops at the first matching activator, even when that activator is on
					// cooldown.
					break;
				}
			}
		}
	}
	
	// Returns the checkpoint of a given Block
	// If the block is no checkpoint -1 will returned
	public int getCheckpoint(Block block) {
		// Linear scan through every checkpoint's block list.
		for (Entry<Integer, List<Block>> checkpoint : checkpoints.entrySet()) {
			if (checkpoint.getValue().contains(block)) {
				return checkpoint.getKey();
			}
		}
		
		return -1;
	}
	
	/**
	 * Overwrites the record without comparing it to the previous one; isHigherCheckpoint is where
	 * progress is compared. Points are granted on every call where PointsPerCheckpoint.<number>
	 * exists. Example: PointsPerCheckpoint.2 set to 10 adds 10 points and shows the title.
	 */
	public void addToCheckPoint(int checkPoint, DeathRunPlayer player) {
		playerCheckPoints.put(player, checkPoint);
		if (DeathRun.getInstance().getConfig().contains("PointsPerCheckpoint." + Integer.toString(checkPoint))) {
			int points = DeathRun.getInstance().getConfig().getInt("PointsPerCheckpoint." + Integer.toString(checkPoint));
			player.setPoints(player.getPoints() + points);
			player.sendTitleSubtitle("Checkpoint " + checkPoint, "§eYou got " + points + " points.");
		}
	}
	
	/**
	 * A player with no record counts as checkpoint 0, so checkpoint 1 is higher and numbers 0 or
	 * below never are.
	 */
	public boolean isHigherCheckpoint(int checkPoint, DeathRunPlayer player) {
		int lastCheckPoint = playerCheckPoints.getOrDefault(player, 0);
		if (checkPoint > lastCheckPoint) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checkpoint 0 means none has been reached and gives the runner spawn. Any other number gives
	 * its stored respawn, which is null if none was configured.
	 */
	public Location getPlayerCheckPoint(DeathRunPlayer player) {
		int checkPoint = playerCheckPoints.getOrDefault(player, 0);
		if (checkPoint != 0) {
			return checkPointsSpawnPoints.get(checkPoint);
		}
		
		return runnerSpawnLocation;	
	}
	
	public List<DeathRunPlayer> getPlayers() {
		// Returns the live list that the scheduled tasks iterate.
		return players;
	}
	
	// Adds a player to the game
	public void addPlayer(DeathRunPlayer player) {
		players.add(player);
		// The start check runs on every join and triggers once the count reaches
		// MinPlayersToStartAGame.
		checkIfGameCanStart();
		DeathRun.getInstance().getServer().getPluginManager().callEvent(new PlayerCountChangedEvent(gameID, players.size()));
		new DeathRunScoreboard(player, spawnLocation.getWorld().getName());
	}
	
	// Removes a player from the game
	public void removePlayer(DeathRunPlayer player) {
		players.remove(player);
		player.removeStrafeItems();
		
		DeathRun.getInstance().getServer().getPluginManager().callEvent(new PlayerCountChangedEvent(gameID, players.size()));
		
		// An empty game ends at once. The countdown and creative trap tasks see the state change
		// on their next run and cancel themselves.
		if (players.isEmpty()) {
			changeGameState(GameState.ENDED);
		}
	}
	
	public GameState getGameState() {
		return gameState;
	}
	
	/**
	 * Moves to STARTING, splits the roles and teleports the players, then runs a countdown whose
	 * first run is after 100 ticks and then every 20. Trace: titles 5, 4, 3, 2, 1 show at ticks
	 * 100 to 180 and GO at tick 200, ten seconds in, matching the announced time.
	 */
	private void checkIfGameCanStart() {
		if (players.size() >= DeathRun.getInstance().getConfig().getInt("MinPlayersToStartAGame")) {
			changeGameState(GameState.STARTING);
			
			assignTrappersAndRunners();
			teleportTrapperAndRunner();
			
			for (DeathRunPlayer player : players) {
				player.sendTitleSubtitle("§eGame is starting in", "§e10 seconds");
			}
			
			new BukkitRunnable() {			
				private int timer = 5;
				
				@Override	
				public void run() {
					if (gameState != GameState.STARTING) {
						// Every player left during the countdown, which ended the game
						cancel();
					} else if (timer > 0) {
						for (DeathRunPlayer player : players) {
							player.sendTitle("§e" + timer);
						}
						timer--;
					} else {
						// The creative trap task is scheduled before the switch to STARTED. Its
						// first run comes on a later tick, after STARTED is set, so it does not
						// cancel itself at once.
						startLine.removeBlocks();
						startCreativeTrapHandler();
						for (DeathRunPlayer player : players) {
							player.sendTitle("§eGO!");
						}
						changeGameState(GameState.STARTED);
						cancel();
					}
				}
				
			}.runTaskTimer(DeathRun.getInstance(), 100L, 20L);
		}
	}
	
	/**
	 * The local runners list shadows the field and only records who was picked. The loop below
	 * then fills the runner and trapper fields in player order.
	 */
	private void assignTrappersAndRunners() {
		final List<DeathRunPlayer> runners = new ArrayList<>();
		
		Random random = new Random();
		// Pick players.size() / 2 + 1 distinct random players as runners, the rest become trappers
		for (int i = 0; i < players.size() / 2 + 1; i++) {
			int randomPlayer;
			// Redraws until an unpicked index comes up. It ends because size / 2 + 1 never exceeds
			// size when there is at least one player. Example: 5 players give 3 runners and 2
			// trappers; 1 player gives 1 runner.
			do {
				randomPlayer = random.nextInt(players.size());
			} while (runners.contains(players.get(randomPlayer)));
			runners.add(players.get(randomPlayer));
		}
		
		for (DeathRunPlayer player : players) {
			if (runners.contains(player)) {
				this.runners.add(player);
				player.setCurrentRole("Runner");
				player.sendMessage("You are a runner.");
				// Only runners receive strafe items.
				player.giveStrafeItems();
			} else {
				this.trappers.add(player);
				player.setCurrentRole("Trapper");
				player.sendMessage("You are a trapper.");
			}
		}
	}
	
	/**
	 * Needs both spawn setters to have been called beforehand.
	 */
	private void teleportTrapperAndRunner() {
		for (DeathRunPlayer trapper : trappers) {
			trapper.teleport(trapperSpawnLocation);
		}
		
		for (DeathRunPlayer runner : runners) {
			runner.teleport(runnerSpawnLocation);
		}
	}
	
	/**
	 * The single place where the state changes after construction, so each change fires exactly
	 * one GameStateChangedEvent.
	 */
	private void changeGameState(GameState gameState) {
		this.gameState = gameState;
		DeathRun.getInstance().getServer().getPluginManager().callEvent(
				new GameStateChangedEvent(gameID, this.gameState));
	}
	
	/**
	 * Every 20 ticks while STARTED, each creative trap whose tryToDecrement returns false flips
	 * between open and closed. Once the state leaves STARTED, the task cancels itself.
	 */
	private void startCreativeTrapHandler() {
		new BukkitRunnable() {					
			@Override
			public void run() {
				if (gameState == GameState.STARTED) {
					for (CreativeTrap creativeTrap : creativeTraps.values()) {
						if (!creativeTrap.tryToDecrement()) {
							if (creativeTrap.isOpened()) {
								closeTrap(creativeTrap);
								creativeTrap.setClosed();
							} else {
								openTrap(creativeTrap);
								creativeTrap.setOpened();
							}
						}
					}
				} else {
					cancel();
				}
			}
		}.runTaskTimer(DeathRun.getInstance(), 0L, 20L);
	}
	
	/**
	 * Restores the states captured in addCreativeTraps, setting the type first and then the legacy
	 * data byte.
	 */
	private void closeTrap(CreativeTrap creativeTrap) {	
		for (BlockState blockState : creativeTrap.getBlockStates()) {
			blockState.getBlock().setType(blockState.getType());
			if (blockState.getData() != null) {
				// This Block have data
				// e.g. Color of glass
				blockState.getBlock().setData(blockState.getData().getData());
			}
		}
	}
	
	/**
	 * An open trap has every one of its blocks set to air.
	 */
	private void openTrap(CreativeTrap creativeTrap) {	
		for (Block block : creativeTrap.getBlocks()) {
			block.setType(Material.AIR);
		}
	}
}
