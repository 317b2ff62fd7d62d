/*
 * Plays whole games on the Arena map through TestServer behind the expiry check. Each test first
 * builds the map and lobby, then saves and reloads the setup so the lobby sign gets session 1 in
 * the cloned world arena001. From there, tests drive players by joining through the sign, moving,
 * clicking blocks and ticking the server. They assert on the game world's blocks, the sign lines,
 * scoreboards, titles and the GameManager's sessions and points. startGame brings three players
 * through the countdown, and withRole splits them by the role string the plugin assigned.
 */
package eu.talrivo.deathrun;

import static org.bukkit.event.block.Action.RIGHT_CLICK_AIR;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.talrivo.deathrun.game.DeathRunPlayer;
import eu.talrivo.deathrun.game.GameManager;
import eu.talrivo.deathrun.game.GameSession;
import eu.talrivo.deathrun.game.GameState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A run from the lobby sign to the finish line, behind the expiry check, on the map that Arena sets up. */
class RunTest {

    @TempDir
    Path folder;

    TestServer testServer;
    Arena arena;
    GameManager gameManager;
    Block sign;

    /**
     * Order matters. The map and lobby must be set up before loadGameSetup, because sessions are
     * created only when the setup loads. Without that step getGameSession(1) is null.
     */
    @BeforeEach
    void start() throws Exception {
        testServer = TestServer.behindTheCheck(folder);
        arena = new Arena(testServer);
        arena.setUpMap();
        arena.setUpLobby();
        arena.loadGameSetup();
        gameManager = testServer.plugin.getGameManager();
        sign = arena.lobby.getBlockAt(0, 65, 0);
    }

    @AfterEach
    void stop() {
        // Closes the server after every test, including failed ones, so no worlds or plugin state
        // carry over.
        testServer.close();
    }

    private String[] signLines() {
        // Reads a fresh block state on every call, so the lines reflect the sign as it is now.
        Sign state = (Sign) sign.getState();
        return new String[] {state.getLine(0), state.getLine(1), state.getLine(2), state.getLine(3)};
    }

    private World game() {
        // The first clone of the arena map. It is null once the session ends and its world is
        // deleted.
        return testServer.server.getWorld("arena001");
    }

    private Location inGame(double x, double y, double z) {
        return new Location(game(), x, y, z);
    }

    private DeathRunPlayer deathRunPlayer(Player player) {
        return gameManager.getDeathRunPlayer(player);
    }

    private List<Player> joinGame(String... names) {
        List<Player> players = new ArrayList<>();
        for (String name : names) {
            players.add(arena.joinGame(name, sign));
        }
        return players;
    }

    /** Three players, as config.yml asks for, through the ten seconds of countdown. */
    private List<Player> startGame() {
        List<Player> players = joinGame("Alex", "Sam", "Kim");
        // 200 ticks is ten seconds at 20 ticks per second, exactly the countdown.
        testServer.server.tick(200);
        assertEquals(GameState.STARTED, gameManager.getGameSession(1).getGameState());
        return players;
    }

    private List<Player> withRole(List<Player> players, String role) {
        // Calling equals on the expected role means a player with a null role is filtered out
        // instead of throwing.
        return players.stream().filter(player -> role.equals(deathRunPlayer(player).getCurrentRole())).collect(Collectors.toList());
    }

    private void press(Player player, int x, int y, int z) {
        testServer.click(player, RIGHT_CLICK_BLOCK, game().getBlockAt(x, y, z));
    }

    @Test
    void everyLobbySignGetsASessionInAClonedWorld() {
        assertNotNull(gameManager.getGameSession(1));
        assertEquals(Material.OBSIDIAN, game().getBlockAt(10, 63, 0).getType());
        assertEquals("arena001", testServer.plugin.getMultiverseCore().getMVWorldManager().getMVWorld("arena001").getAlias());
        assertArrayEquals(new String[] {"DeathRun", "arena001", "Player Count: 0", "State: Standby"}, signLines());
    }

    @Test
    void aMapWithoutSpawnLogsAWarningAndGetsNoSession() {
        testServer.server.createWorld("bare");
        arena.admin.teleport(new Location(testServer.server.getWorld("bare"), 0, 64, 0));
        arena.dr("addmap");
        // Removing the arena map leaves only bare to load. bare has no spawn, so the reload warns
        // and adds nothing. The session from start() stays the only one, and the sign keeps
        // arena001.
        gameManager.getMaps().remove(gameManager.getMap("arena"));
        arena.loadGameSetup();
        assertTrue(testServer.log.contains("SpawnLocation for the map bare is not set!"));
        assertEquals(1, gameManager.getGameSessions().size());
        assertEquals("arena001", signLines()[1]);
    }

    @Test
    void clickingASignJoinsItsSession() {
        Player player = arena.joinGame("Alex", sign);
        // Joining teleports the player to the map spawn at 0.5 64 0.5, which setUpMap set with "dr
        // spawn".
        assertEquals(inGame(0.5, 64, 0.5), player.getLocation());
        assertEquals("Teleported to the world: arena001", testServer.lastMessage(player));
        assertTrue(gameManager.getGameSession(1).getPlayers().contains(deathRunPlayer(player)));
        assertEquals("Player Count: 1", signLines()[2]);
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        assertEquals(4, sidebar.getScore("§7Harta: §earena001").getScore());
        assertEquals("5:00", player.getScoreboard().getTeam("Time").getSuffix());
    }

    @Test
    void enoughPlayersStartTheGameAfterTheCountdown() {
        List<Player> players = joinGame("Alex", "Sam");
        // Two players are not enough. The third join switches the session to STARTING at once.
        assertEquals(GameState.STANDBY, gameManager.getGameSession(1).getGameState());
        players.add(arena.joinGame("Kim", sign));
        assertEquals(GameState.STARTING, gameManager.getGameSession(1).getGameState());
        for (Player runner : withRole(players, "Runner")) {
            assertEquals(inGame(2.5, 64, 0.5), runner.getLocation());
            // Slot 4 is the strafe slot. Only runners get the emerald block.
            assertEquals(Material.EMERALD_BLOCK, runner.getInventory().getItem(4).getType());
        }
        for (Player trapper : withRole(players, "Trapper")) {
            assertEquals(inGame(0.5, 70, 0.5), trapper.getLocation());
            assertNull(trapper.getInventory().getItem(4));
        }
        assertEquals(2, withRole(players, "Runner").size());
        // With three players, two become runners and one becomes a trapper.
        assertEquals(1, withRole(players, "Trapper").size());
        // the sign moves on to a new world for the next game
        assertArrayEquals(new String[] {"DeathRun", "arena002", "Player Count: 0", "State: Standby"}, signLines());
        assertNotNull(testServer.server.getWorld("arena002"));

        // 199 ticks still leave the start line in place. The 200th tick starts the game and
        // removes both glass blocks of the start line.
        testServer.server.tick(199);
        assertEquals(GameState.STARTING, gameManager.getGameSession(1).getGameState());
        assertEquals(Material.GLASS, game().getBlockAt(4, 64, 0).getType());
        testServer.server.tick(1);
        assertEquals(GameState.STARTED, gameManager.getGameSession(1).getGameState());
        assertEquals(Material.AIR, game().getBlockAt(4, 64, 0).getType());
        assertEquals(Material.AIR, game().getBlockAt(4, 65, 1).getType());
        for (Player player : players) {
            assertEquals("§eGO!", player.getTitles().get(player.getTitles().size() - 1)[0]);
        }
    }

    @Test
    void checkpointsCountOnlyWhenHigherAndWaterSendsBackToTheLastOne() {
        List<Player> runners = withRole(startGame(), "Runner");
        Player runner = runners.get(0);
        // Water before any checkpoint sends a runner back to the runner spawn.
        testServer.move(runners.get(1), inGame(12.5, 64, 5.5));
        assertEquals(inGame(2.5, 64, 0.5), runners.get(1).getLocation());

        testServer.move(runner, inGame(10.5, 64, 1.5));
        // Each new checkpoint is worth 5 points.
        assertEquals(5, deathRunPlayer(runner).getPoints());
        assertArrayEquals(new String[] {"Checkpoint 1", "§eYou got 5 points."}, runner.getTitles().get(runner.getTitles().size() - 1));
        testServer.move(runner, inGame(12.5, 64, 5.5));
        // Water now respawns at checkpoint 1's respawn point, set by "checkpointrespawn 1".
        assertEquals(inGame(11.5, 64, 1.5), runner.getLocation());

        testServer.move(runner, inGame(20.5, 64, 1.5));
        // Re-entering checkpoint 1 after checkpoint 2 adds nothing: 5 + 5 = 10 comes from
        // checkpoints 1 and 2 only. Water then returns the runner to checkpoint 2's respawn at
        // 21.5.
        testServer.move(runner, inGame(10.5, 65, 1.5));
        assertEquals(10, deathRunPlayer(runner).getPoints());
        testServer.move(runner, inGame(12.5, 64, 5.5));
        assertEquals(inGame(21.5, 64, 1.5), runner.getLocation());
    }

    @Test
    void trapButtonsSetOffTheirTrapsWhileTheGameRuns() {
        Player player = startGame().get(0);
        press(player, 14, 65, 3);
        assertEquals(Material.AIR, game().getBlockAt(14, 63, 0).getType());
        assertEquals(Material.AIR, game().getBlockAt(15, 63, 1).getType());
        press(player, 16, 65, 3);
        // The primed TNT is expected as the world's first entity, placed at the block marked with
        // the TNT tool, with a 20-tick fuse.
        TNTPrimed tnt = (TNTPrimed) game().getEntities().get(0);
        assertEquals(inGame(16, 70, 0), tnt.getLocation());
        assertEquals(20, tnt.getFuseTicks());
        press(player, 18, 65, 3);
        // The dispenser faces south, so its water lands in the block at z = 1.
        assertEquals(Material.WATER, game().getBlockAt(18, 65, 1).getType());

        // After 100 ticks the glass floor is back, the water is gone and the dispenser holds
        // nothing.
        testServer.server.tick(100); // the glass floor's and the dispenser trap's ActiveTime
        assertEquals(Material.GLASS, game().getBlockAt(14, 63, 0).getType());
        assertEquals(Material.AIR, game().getBlockAt(18, 65, 1).getType());
        Dispenser dispenser = (Dispenser) game().getBlockAt(18, 65, 0).getState();
        assertNull(dispenser.getInventory().getItem(0));

        // the buttons are on cooldown now
        press(player, 14, 65, 3);
        press(player, 18, 65, 3);
        // Had either button worked again, the floor would be air or the water back.
        assertEquals(Material.GLASS, game().getBlockAt(14, 63, 0).getType());
        assertEquals(Material.AIR, game().getBlockAt(18, 65, 1).getType());
    }

    @Test
    void creativeTrapsOpenAndCloseInTurnEveryCooldown() {
        startGame();
        // Traced with "creative 1 2": block z = 0 is air 21 ticks after the start, and z = 1 is
        // air by tick 60. At tick 61 both are stone again.
        testServer.server.tick(21);
        assertEquals(Material.AIR, game().getBlockAt(22, 63, 0).getType());
        testServer.server.tick(39);
        assertEquals(Material.AIR, game().getBlockAt(22, 63, 1).getType());
        testServer.server.tick(1);
        assertEquals(Material.STONE, game().getBlockAt(22, 63, 0).getType());
        assertEquals(Material.STONE, game().getBlockAt(22, 63, 1).getType());
    }

    @Test
    void strafePushesARunnerForwardAndCoolsDownBackToAnEmerald() {
        Player runner = withRole(startGame(), "Runner").get(0);
        runner.getInventory().setHeldItemSlot(4);
        testServer.click(runner, RIGHT_CLICK_AIR, null);
        // Using the strafe item pushes the runner 3 along z and 0.25 upward.
        assertEquals(0.25, runner.getVelocity().getY(), 1e-9);
        assertEquals(3, runner.getVelocity().getZ(), 1e-9);
        ItemStack strafe = runner.getInventory().getItem(4);
        assertEquals(Material.REDSTONE_BLOCK, strafe.getType());
        // During the cooldown the slot holds redstone blocks whose amount counts down. It starts
        // at 5 and drops by one every 20 ticks. After 80 ticks in all, it is back to one emerald
        // block.
        assertEquals(5, strafe.getAmount());

        testServer.server.tick(20);
        assertEquals(4, strafe.getAmount());
        testServer.server.tick(60);
        assertEquals(Material.EMERALD_BLOCK, strafe.getType());
        assertEquals(1, strafe.getAmount());
    }

    @Test
    void theFirstOverTheFinishLineWinsAndAllGoBackToTheLobby() {
        List<Player> players = startGame();
        List<Player> runners = withRole(players, "Runner");
        Player winner = runners.get(0);
        // Crossing the finish line at x = 30 ends the game at once. The winner gets 10 points.
        testServer.move(winner, inGame(30.5, 64, 1.5));
        assertEquals(GameState.ENDING, gameManager.getGameSession(1).getGameState());
        assertEquals(10, deathRunPlayer(winner).getPoints());
        for (Player player : players) {
            assertTrue(player.getTitles().stream().anyMatch(title -> title[0].equals(winner.getName() + " has won the game.")));
        }
        // A second runner crossing after the game entered ENDING gets no points.
        testServer.move(runners.get(1), inGame(30.5, 65, 0.5));
        assertEquals(0, deathRunPlayer(runners.get(1)).getPoints());

        // After 100 ticks of ENDING, every player is in the lobby without strafe item or sidebar.
        // The session and its world are gone.
        testServer.server.tick(100);
        for (Player player : players) {
            assertEquals(new Location(arena.lobby, 0.5, 64, 2.5), player.getLocation());
            assertNull(player.getInventory().getItem(4));
            assertNull(player.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
        }
        assertNull(gameManager.getGameSession(1));
        assertNull(game());
    }

    @Test
    void primedTntBreaksNoBlocksAndAnExplosionSendsAPlayerBackToItsCheckpoint() {
        Player player = arena.joinGame("Alex", sign);
        TNTPrimed tnt = game().spawn(inGame(16, 70, 0), TNTPrimed.class);
        // Wrapped in an ArrayList because the listener empties the list, and List.of alone cannot
        // be changed.
        List<Block> blocks = new ArrayList<>(List.of(game().getBlockAt(16, 70, 0)));
        testServer.server.getPluginManager().callEvent(new EntityExplodeEvent(tnt, blocks));
        assertTrue(blocks.isEmpty());

        player.teleport(inGame(16, 64, 0));
        EntityDamageEvent explosion = new EntityDamageEvent(player, DamageCause.ENTITY_EXPLOSION);
        testServer.server.getPluginManager().callEvent(explosion);
        assertTrue(explosion.isCancelled());
        // An explosion's damage is cancelled, and the player returns to the runner spawn because
        // it reached no checkpoint.
        assertEquals(inGame(2.5, 64, 0.5), player.getLocation());

        EntityDamageEvent fall = new EntityDamageEvent(player, DamageCause.FALL);
        EntityDamageEvent outsideAGame = new EntityDamageEvent(arena.admin, DamageCause.ENTITY_EXPLOSION);
        testServer.server.getPluginManager().callEvent(fall);
        testServer.server.getPluginManager().callEvent(outsideAGame);
        // Fall damage, and explosion damage to the admin who is in no game, are both left
        // uncancelled.
        assertFalse(fall.isCancelled() || outsideAGame.isCancelled());
    }

    @Test
    void portalsNeverTeleportAndItemsCannotBeDropped() {
        // The admin is in no game, yet both events are cancelled.
        PlayerPortalEvent portal = new PlayerPortalEvent(arena.admin);
        PlayerDropItemEvent drop = new PlayerDropItemEvent(arena.admin);
        testServer.server.getPluginManager().callEvent(portal);
        testServer.server.getPluginManager().callEvent(drop);
        assertTrue(portal.isCancelled());
        assertTrue(drop.isCancelled());
    }

    @Test
    void playersLeavingTheServerLeaveTheirGameWhichEndsWithTheLast() {
        List<Player> players = joinGame("Alex", "Sam");
        // One quit lowers the sign's count but keeps the session.
        testServer.server.quit(players.get(0));
        assertEquals("Player Count: 1", signLines()[2]);
        assertNotNull(gameManager.getGameSession(1));
        testServer.server.quit(players.get(1));
        // The last quit ends the session and deletes its world.
        assertNull(gameManager.getGameSession(1));
        assertNull(game());
    }

    @Test
    void everyoneLeavingDuringTheCountdownEndsTheGameForGood() {
        List<Player> players = joinGame("Alex", "Sam", "Kim");
        // The reference is kept because the session may drop out of the manager once everyone
        // quits.
        GameSession gameSession = gameManager.getGameSession(1);
        players.forEach(testServer.server::quit);
        testServer.server.tick(200);
        // The countdown still runs out, and the session ends as ENDED rather than starting.
        assertEquals(GameState.ENDED, gameSession.getGameState());
    }

    @Test
    void disablingDeletesTheWorldsThatSessionsGenerated() {
        joinGame("Alex", "Sam", "Kim"); // the sign moves on to arena002
        // Disabling deletes both generated worlds, arena001 and arena002, but keeps the arena map
        // itself.
        testServer.plugin.onDisable(); // as the server disables it; the expiry check did so before the sessions
        assertNull(game());
        assertNull(testServer.server.getWorld("arena002"));
        assertNotNull(testServer.server.getWorld("arena"));
    }

    @Test
    void nothingOfTheRunCountsBeforeTheGameStarted() {
        List<Player> players = joinGame("Alex", "Sam", "Kim"); // starting: counting down
        Player runner = withRole(players, "Runner").get(0);
        // During STARTING, checkpoints, the finish line, trap buttons and strafe all do nothing,
        // and the state stays STARTING.
        testServer.move(runner, inGame(10.5, 64, 1.5));
        testServer.move(runner, inGame(30.5, 64, 1.5));
        assertEquals(0, deathRunPlayer(runner).getPoints());
        press(runner, 14, 65, 3);
        assertEquals(Material.GLASS, game().getBlockAt(14, 63, 0).getType());
        runner.getInventory().setHeldItemSlot(4);
        testServer.click(runner, RIGHT_CLICK_AIR, null);
        assertEquals(Material.EMERALD_BLOCK, runner.getInventory().getItem(4).getType());
        assertEquals(GameState.STARTING, gameManager.getGameSession(1).getGameState());
    }
}
