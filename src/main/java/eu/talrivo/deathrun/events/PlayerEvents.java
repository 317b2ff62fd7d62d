/*
 * Listens to player events for both map setup and gameplay. Joining teleports the player to the
 * lobby spawn, quitting removes them from their GameSession, and item drops are always cancelled.
 * Moving into a new block drives play: portal blocks record checkpoints, water sends the player
 * back to their checkpoint, and air blocks are tested against the finish line. Interactions
 * dispatch on the held item and the clicked block. Hoes with gold setup names record positions in
 * SetupHelper's per-player state for later commands, lobby wall signs join a session by ID, and
 * buttons fire a session's traps.
 */
package eu.talrivo.deathrun.events;

import eu.talrivo.deathrun.DeathRun;
import eu.talrivo.deathrun.game.DeathRunPlayer;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.game.GameSession;
import eu.talrivo.deathrun.game.GameState;
import eu.talrivo.deathrun.util.SetupHelper;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class PlayerEvents implements Listener {

	/**
	 * This is fetched once when the listener is created, so DeathRun's GameManager must already
	 * exist before this class is instantiated.
	 */
	private GameManager gameManager = DeathRun.getInstance().getGameManager();

	/**
	 * HIGHEST runs after the LOW, NORMAL and HIGH handlers, so this teleport happens after most
	 * other join handlers.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		Location spawnLocation = gameManager.getLobby().getSpawnLocation();
		// Without a lobby spawn the player stays where the server placed them, and only the
		// console is warned.
		if (spawnLocation != null) {
			player.teleport(spawnLocation);
		} else {
			Bukkit.getConsoleSender()
					.sendMessage("[DeathRun]" + ChatColor.RED + " SpawnLocation not set!");
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		DeathRunPlayer deathRunPlayer = gameManager.getDeathRunPlayer(event.getPlayer());
		GameSession gameSession = gameManager.getGameSession(deathRunPlayer);
		// getGameSession returns null for a player who is not in a session, so quitting from the
		// lobby changes nothing.
		if (gameSession != null) {
			gameSession.removePlayer(deathRunPlayer);
		}
	}

	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		event.setCancelled(true);
		// This resends the inventory to the client, which may already show the item as gone.
		event.getPlayer().updateInventory();
	}

	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event) {
		Block toBlock = event.getTo().getBlock();
		if (event.getFrom().getBlock().equals(toBlock)) {
			return; // only react when the player enters another block
		}
		DeathRunPlayer deathRunPlayer = gameManager.getDeathRunPlayer(event.getPlayer());
		GameSession gameSession = gameManager.getGameSession(deathRunPlayer);
		if (gameSession != null) {
			// Portal checkpoints only count while the game has started. The water and finish
			// checks below run in any state, as long as the player has a session.
			if (toBlock.getType().equals(Material.PORTAL)
					&& gameSession.getGameState() == GameState.STARTED) {
				int checkpoint = gameSession.getCheckpoint(toBlock);
				// -1 means the block belongs to no checkpoint. isHigherCheckpoint keeps a player
				// from being moved back to an earlier one.
				if (checkpoint != -1 && gameSession.isHigherCheckpoint(checkpoint, deathRunPlayer)) {
					gameSession.addToCheckPoint(checkpoint, deathRunPlayer);
				}
			} else if (toBlock.getType().equals(Material.STATIONARY_WATER)
					|| toBlock.getType().equals(Material.WATER)) {
				deathRunPlayer.sendMessage("You touched water and got teleported to the last checkpoint.");
				// The player is returned to the checkpoint that GameSession holds for them.
				deathRunPlayer.teleport(gameSession.getPlayerCheckPoint(deathRunPlayer));
			} else if (toBlock.getType().equals(Material.AIR)) {
				// The finish line is only tested when the player enters an air block.
				if (gameSession.isFinishLine(event.getPlayer(), toBlock)) {
					// Points are read from the config on every finish. Bukkit's getInt returns 0
					// when the key is missing.
					int points = DeathRun.getInstance().getConfig().getInt("PointsForFinishingTheRun");
					deathRunPlayer.setPoints(deathRunPlayer.getPoints() + points);
					deathRunPlayer.sendTitleSubtitle("§fYou finished!", "§eYou got " + points + " points.");
				}
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		DeathRunPlayer deathRunPlayer = gameManager.getDeathRunPlayer(player);
		ItemStack itemInHand = player.getInventory().getItemInHand();
		// The emerald block boost works on any click, including clicks on air, because it runs
		// before the clickedBlock null check below.
		if (itemInHand.getType().equals(Material.EMERALD_BLOCK)
				&& gameManager.getGameSession(deathRunPlayer) != null
				&& gameManager.getGameSession(deathRunPlayer).getGameState().equals(GameState.STARTED)) {
			// The look direction is scaled to length 3 and then lifted by 0.25. Looking straight
			// ahead along x gives (1,0,0), then (3,0,0), then a velocity of (3,0.25,0).
			Vector direction = player.getLocation().getDirection().normalize().multiply(3);
			direction.setY(direction.getY() + 0.25);
			player.setVelocity(direction);
			// Turning the item into five redstone blocks means this stack can give only one boost.
			itemInHand.setType(Material.REDSTONE_BLOCK);
			itemInHand.setAmount(5);
		}
		Block clickedBlock = event.getClickedBlock();
		if (clickedBlock == null) { // event happens also if you interact with air
			return;
		}
		// The tool is chosen by the exact gold display name on any hoe type. A hoe with any other
		// name falls through to the sign and button checks.
		if (itemInHand.getType().name().contains("HOE") && itemInHand.hasItemMeta()) {
			ItemMeta itemMeta = itemInHand.getItemMeta();
			if (itemMeta.hasDisplayName()) {
				if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "Lobby")) {
					addSpawnSign(event);
					// Only the Lobby tool returns early. The other tools go on to the sign and
					// button checks, so a setup click on a button can also fire a trap.
					return;
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "Checkpoint")) {
					addCheckpoint(event);
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "FinishLine")) {
					setFinishLine(event);
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "StartLine")) {
					setStartLine(event);
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "GlassFloor")) {
					addGlassFloor(event);
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "TnTTrap")) {
					addTnTTrap(event);
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "DispenserTrap")) {
					addDispenserTrap(event);
				} else if (itemMeta.getDisplayName().equals(ChatColor.GOLD + "CreativeTrap")) {
					addCreativeTrap(event);
				}
			}
		}
		if (clickedBlock.getType().equals(Material.WALL_SIGN)) {
			if (gameManager.getLobby().getSigns().contains(clickedBlock.getLocation())) {
				Sign sign = (Sign) clickedBlock.getState();
				// The session ID is the last three characters of the sign's second line. For
				// example, "Game 012" gives "012", which parses to 12. A shorter line is used
				// whole.
				String id = sign.getLine(1).substring(Math.max(0, sign.getLine(1).length() - 3));
				int sessionID;
				try {
					sessionID = Integer.parseInt(id);
				} catch (NumberFormatException e) {
					// A sign without a numeric ID is ignored.
					return;
				}
				GameSession gameSession = gameManager.getGameSession(sessionID);
				if (gameSession != null) {
					deathRunPlayer.teleport(gameSession.getSpawnLocation());
					deathRunPlayer.sendMessage(
							"Teleported to the world: " + gameSession.getSpawnLocation().getWorld().getName());
					// The player is teleported to the session spawn before being registered in the
					// session.
					gameSession.addPlayer(deathRunPlayer);
				}
			}
		}
		if (clickedBlock.getType().equals(Material.STONE_BUTTON)
				|| clickedBlock.getType().equals(Material.WOOD_BUTTON)) {
			GameSession gameSession = gameManager.getGameSession(deathRunPlayer);
			if (gameSession != null) {
				// A button is checked as a glass floor, then a TnT trap, then a dispenser
				// activator, and only the first match is fired.
				if (gameSession.isGlassFloorActivator(clickedBlock.getLocation())) {
					gameSession.activateGlassFloorIfPossible(clickedBlock.getLocation());
				} else if (gameSession.isTnTTrapActivator(clickedBlock.getLocation())) {
					gameSession.activateTnTTrapIfPossible(clickedBlock.getLocation());
				} else if (gameSession.isDispenserActivator(clickedBlock.getLocation())) {
					gameSession.activateDispenserTrapIfPossible(clickedBlock.getLocation());
				}
			}
		}
	}

	private void addSpawnSign(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		if (clickedBlock.getType().equals(Material.WALL_SIGN)) {
			// A right click registers the sign. Any other action on it removes the sign, with no
			// check that it was registered.
			if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				// addSign returns false when the location is already in the lobby's sign list.
				if (gameManager.getLobby().addSign(clickedBlock.getLocation())) {
					player.sendMessage("§2Sign added.");
				} else {
					player.sendMessage("§3Sign already added!");
				}
			} else {
				gameManager.getLobby().removeSign(clickedBlock.getLocation());
				player.sendMessage("§2Sign removed.");
			}
		} else {
			player.sendMessage("§2Use this tool on a wall sign!");
		}
	}

	private void addCheckpoint(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		if (clickedBlock.getType().equals(Material.OBSIDIAN)) {
			// A left click on obsidian sets corner 1, and any other action on it sets corner 2.
			// These corners are kept per player in SetupHelper until a later command uses them.
			if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
				SetupHelper.addFirstCheckpointCorner(player, clickedBlock.getLocation());
				player.sendMessage("§2Position 1 set.");
			} else {
				SetupHelper.addSecondCheckpointCorner(player, clickedBlock.getLocation());
				player.sendMessage("§2Position 2 set.");
			}
			// Cancelling stops the tool click from breaking or using the clicked block.
			event.setCancelled(true);
		} else {
			player.sendMessage("§2Use this tool on a nether portal!");
		}
	}

	private void setFinishLine(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		// Any action other than a left click, normally a right click, sets the second corner.
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			SetupHelper.addFirstFinishLineCorner(player, clickedBlock.getLocation());
			player.sendMessage("§2Position 1 set.");
		} else {
			SetupHelper.addSecondFinishLineCorner(player, clickedBlock.getLocation());
			player.sendMessage("§2Position 2 set.");
		}
		event.setCancelled(true);
	}

	private void setStartLine(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			SetupHelper.addFirstStartLineCorner(player, clickedBlock.getLocation());
			player.sendMessage("§2Position 1 set.");
		} else {
			SetupHelper.addSecondStartLineCorner(player, clickedBlock.getLocation());
			player.sendMessage("§2Position 2 set.");
		}
		event.setCancelled(true);
	}

	private void addGlassFloor(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		// A stone or wood button becomes the glass floor activator. Any other block sets a floor
		// corner.
		if (clickedBlock.getType() == Material.STONE_BUTTON
				|| clickedBlock.getType() == Material.WOOD_BUTTON) {
			SetupHelper.addGlassFloorActivatorLocation(player, clickedBlock.getLocation());
			player.sendMessage(
					"§2Activator set. Add him to a glass floor with /deathrun glassFloor activator (number)");
		} else {
			if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
				SetupHelper.addFirstGlassFloorCorner(player, clickedBlock.getLocation());
				player.sendMessage("§2Position 1 set.");
			} else {
				SetupHelper.addSecondGlassFloorCorner(player, clickedBlock.getLocation());
				player.sendMessage("§2Position 2 set.");
			}
		}
		event.setCancelled(true);
	}

	private void addTnTTrap(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		if (clickedBlock.getType() == Material.STONE_BUTTON
				|| clickedBlock.getType() == Material.WOOD_BUTTON) {
			// Buttons are stored as TnT trap activators, and any other block as the trap position.
			// TnTTrapCommand reads both from SetupHelper.
			SetupHelper.addTnTTrapActivatorLocation(player, clickedBlock.getLocation());
			player.sendMessage("§2Activator set. Add him to a tnt trap with /deathrun tntTrap activator (number)");
		} else {
			SetupHelper.addTnTTrapLocation(player, clickedBlock.getLocation());
			player.sendMessage("§2Trap position set. Add it to to map with /deathrun tntTrap (number)");
		}
		event.setCancelled(true);
	}

	private void addDispenserTrap(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		if (clickedBlock.getType() == Material.STONE_BUTTON
				|| clickedBlock.getType() == Material.WOOD_BUTTON) {
			SetupHelper.addDispenserActivatorLocation(player, clickedBlock.getLocation());
			player.sendMessage("§2Activator set. Add him to a dispenser trap with /deathrun dispenser activator (number)");

		} else if (clickedBlock.getType() == Material.DISPENSER) {
			if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				SetupHelper.addDispenserLocation(player, clickedBlock.getLocation());
				player.sendMessage("§2Dispenser position set. Add as many as you want and add them together to a map with /deathrun dispenser (number)");

			} else {
				SetupHelper.removeDispenserLocation(player, clickedBlock.getLocation());
				player.sendMessage("§2Dispenser position removed. Add as many as you want and add them together to a map with /deathrun dispenser (number)");

			}
		}
		event.setCancelled(true);
	}

	private void addCreativeTrap(PlayerInteractEvent event) {
		Block clickedBlock = event.getClickedBlock();
		Player player = event.getPlayer();
		// A left click sets creative trap corner 1, and any other action sets corner 2.
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			SetupHelper.addFirstCreativeTrapCorner(player, clickedBlock.getLocation());
			player.sendMessage("§2Position 1 set.");
		} else {
			SetupHelper.addSecondCreativeTrapCorner(player, clickedBlock.getLocation());
			player.sendMessage("§2Position 2 set.");
		}
		event.setCancelled(true);
	}
}
