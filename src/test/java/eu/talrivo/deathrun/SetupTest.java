package eu.talrivo.deathrun;

import static eu.talrivo.deathrun.Arena.CHECKPOINT;
import static eu.talrivo.deathrun.Arena.CREATIVE_TRAP;
import static eu.talrivo.deathrun.Arena.DISPENSER_TRAP;
import static eu.talrivo.deathrun.Arena.FINISH_LINE;
import static eu.talrivo.deathrun.Arena.GLASS_FLOOR;
import static eu.talrivo.deathrun.Arena.LOBBY;
import static eu.talrivo.deathrun.Arena.START_LINE;
import static eu.talrivo.deathrun.Arena.TNT_TRAP;
import static org.bukkit.event.block.Action.LEFT_CLICK_BLOCK;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.onarandombox.MultiverseCore.api.MultiverseWorld;

import eu.talrivo.deathrun.game.DeathRunMap;
import eu.talrivo.deathrun.game.GameManager;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.bukkit.configuration.serialization.ConfigurationSerialization.toYaml;

/** Map and lobby setup from the setup tools and the /dr commands, behind the expiry check. */
class SetupTest {

    /**
     * Under JUnit's default per-method lifecycle this is a new directory for each test, so one
     * test's server folder and saved data never reach the next.
     */
    @TempDir
    Path folder;

    /**
     * start sets these anew before each test. gameManager stays the manager of the first load, and
     * the restart test compares it against the reloaded one.
     */
    TestServer testServer;
    Arena arena;
    Player admin;
    GameManager gameManager;

    @BeforeEach
    void start() throws Exception {
        // This uses behindTheCheck rather than the plain constructor, because the tool clicks
        // below need the listeners and strafe handler that it puts back to work.
        testServer = TestServer.behindTheCheck(folder);
        arena = new Arena(testServer);
        admin = arena.admin;
        gameManager = testServer.plugin.getGameManager();
    }

    @AfterEach
    void stop() {
        // Besides shutting the server down, close detaches the log handler from the shared
        // DeathRun logger, so later tests don't keep collecting into this instance's log.
        testServer.close();
    }

    /**
     * This reads index size - 1, so it throws instead of failing an assertion if the admin has
     * received no message yet.
     */
    private String lastMessage() {
        return testServer.lastMessage(admin);
    }

    /**
     * Only the first two blocks are read, as the two corners of a line, checkpoint or trap. Fewer
     * than two throws and extras are ignored. List.of equals any List with the same elements in
     * the same order, so it compares directly with the map's stored list.
     */
    private List<Location> locations(Block... blocks) {
        return List.of(blocks[0].getLocation(), blocks[1].getLocation());
    }

    private void assertWorldSettings(String worldName) {
        MultiverseWorld world = testServer.plugin.getMultiverseCore().getMVWorldManager().getMVWorld(worldName);
        assertEquals(worldName, world.getAlias());
        // All four flags are checked in one assertion, so any one still true fails it, but the
        // failure does not say which flag it was.
        assertFalse(world.getPVPMode() || world.getAllowAnimalSpawn() || world.getAllowMonsterSpawn() || world.getHunger());
        assertEquals(GameMode.ADVENTURE, world.getGameMode());
    }

    @Test
    void setupGivesTheEightSetupTools() {
        Player builder = testServer.server.join("Builder");
        testServer.dr(builder, "setup");
        String[] names = {"Lobby", "Checkpoint", "FinishLine", "StartLine", "GlassFloor", "TnTTrap", "DispenserTrap", "CreativeTrap"};
        // Slot i must hold the tool names[i], so the order of names is also the hotbar order the
        // setup command uses.
        for (int slot = 0; slot < names.length; slot++) {
            ItemStack tool = builder.getInventory().getItem(slot);
            assertTrue(tool.getType().name().endsWith("_HOE"));
            // GOLD prints as its section-sign colour code, so the expected display name is that
            // code directly followed by the tool name.
            assertEquals(ChatColor.GOLD + names[slot], tool.getItemMeta().getDisplayName());
            assertTrue(tool.getItemMeta().getLore().get(0).startsWith("Use this item to set"));
        }
        assertEquals("Setup Tools were added to your inventory", testServer.lastMessage(builder));
    }

    @Test
    void addMapMakesThePlayersWorldAMapWithPlainWorldSettings() {
        arena.dr("addmap");
        assertEquals("arena", gameManager.getMap("arena").getName());
        assertWorldSettings("arena");
    }

    @Test
    void playersJoiningAreSentToTheLobbySpawn() {
        testServer.server.join("Early");
        List<String> console = testServer.server.getConsoleSender().getMessages();
        // Only the latest console line is checked, so any console output logged after the join
        // would break this.
        assertEquals("[DeathRun]" + ChatColor.RED + " SpawnLocation not set!", console.get(console.size() - 1));

        // Location.equals compares the world by identity and all six numbers exactly, so the
        // joining player must be placed at exactly this position and facing, yaw 90 included.
        Location spawn = new Location(arena.lobby, 0.5, 64, 2.5, 90, 0);
        admin.teleport(spawn);
        arena.dr("setlobbyspawn");
        assertWorldSettings("lobby");
        assertEquals(spawn, testServer.server.join("Late").getLocation());
    }

    @Test
    void spawnCommandsSetTheMapSpawnsWhereThePlayerStands() {
        arena.dr("spawn");
        // Before addmap there is no map for the admin's world, so the command only answers and
        // stores nothing.
        assertEquals("§3Map not found", lastMessage());

        arena.dr("addmap");
        arena.at(1.5, 64, 0.5);
        // Each spawn command takes the admin's position at the moment it is typed. The plain one
        // sets the map spawn, and trapper and runner each set their own spawn, as the three
        // assertions trace.
        arena.dr("spawn");
        arena.at(1.5, 70, 0.5);
        arena.dr("spawn trapper");
        arena.at(2.5, 64, 0.5);
        arena.dr("spawn runner");
        DeathRunMap map = gameManager.getMap("arena");
        assertEquals(new Location(arena.arena, 1.5, 64, 0.5), map.getSpawnLocation());
        assertEquals(new Location(arena.arena, 1.5, 70, 0.5), map.getTrapperSpawnLocation());
        assertEquals(new Location(arena.arena, 2.5, 64, 0.5), map.getRunnerSpawnLocation());
    }

    @Test
    void checkpointToolAndCommandsSaveACheckpointAndItsRespawnPoint() {
        arena.dr("addmap");
        arena.use(CHECKPOINT, LEFT_CLICK_BLOCK, arena.block(0, 63, 0));
        // A block that is not a nether portal gets the hint and no corner is set.
        assertEquals("§2Use this tool on a nether portal!", lastMessage());

        arena.corners(CHECKPOINT, arena.block(10, 63, 0), arena.block(10, 66, 2));
        arena.dr("checkpoint 1");
        DeathRunMap map = gameManager.getMap("arena");
        // Checkpoints are keyed by the number given to the command, and the corners keep the order
        // they were set in.
        assertEquals(locations(arena.block(10, 63, 0), arena.block(10, 66, 2)), map.getCheckpoints().get(1));

        arena.at(11.5, 64, 1.5);
        // Only checkpoint 1 exists, so number 2 is refused. The size check below confirms the
        // refusal stored nothing.
        arena.dr("checkpointrespawn 2");
        assertEquals("§3Add the checkpoint first!", lastMessage());
        arena.dr("checkpointrespawn 1");
        assertEquals(new Location(arena.arena, 11.5, 64, 1.5), map.getCheckPointRespawn().get(1));
        assertEquals(1, map.getCheckPointRespawn().size());
    }

    @Test
    void finishAndStartLineToolsSetTheCornersOfTheirLines() {
        arena.dr("addmap");
        arena.corners(FINISH_LINE, arena.block(30, 64, 0), arena.block(30, 65, 2));
        // finish and start save whatever corners were last set with their own tool. Setting start
        // afterwards must not disturb the finish line.
        arena.dr("finish");
        arena.corners(START_LINE, arena.block(4, 64, 0), arena.block(4, 65, 1));
        arena.dr("start");
        DeathRunMap map = gameManager.getMap("arena");
        assertEquals(locations(arena.block(30, 64, 0), arena.block(30, 65, 2)), map.getFinishLine());
        assertEquals(locations(arena.block(4, 64, 0), arena.block(4, 65, 1)), map.getStartLine());
    }

    @Test
    void glassFloorToolSetsTheFloorAndAButtonAsItsActivator() {
        arena.dr("addmap");
        arena.corners(GLASS_FLOOR, arena.block(14, 63, 0), arena.block(15, 63, 1));
        // A right click sets the activator button, while the corners come from the tool's two
        // corner clicks. Both are stored only by the commands below, under number 1.
        arena.use(GLASS_FLOOR, RIGHT_CLICK_BLOCK, arena.block(14, 65, 3));
        arena.dr("glassfloor 1");
        arena.dr("glassfloor activator 1");
        DeathRunMap map = gameManager.getMap("arena");
        assertEquals(locations(arena.block(14, 63, 0), arena.block(15, 63, 1)), map.getGlassFloors().get(1));
        assertEquals(arena.block(14, 65, 3).getLocation(), map.getGlassFloorActivators().get(1));
    }

    @Test
    void tntTrapToolSetsTheTrapPositionAndAButtonAsItsActivator() {
        arena.dr("addmap");
        // With this tool a left click marks the trap position and a right click marks its
        // activator.
        arena.use(TNT_TRAP, LEFT_CLICK_BLOCK, arena.block(16, 70, 0));
        arena.use(TNT_TRAP, RIGHT_CLICK_BLOCK, arena.block(16, 65, 3));
        arena.dr("tnttrap 1");
        arena.dr("tnttrap activator 1");
        DeathRunMap map = gameManager.getMap("arena");
        assertEquals(arena.block(16, 70, 0).getLocation(), map.getTntTraps().get(1));
        assertEquals(arena.block(16, 65, 3).getLocation(), map.getTntTrapActivators().get(1));
    }

    @Test
    void dispenserTrapToolAddsAndRemovesDispensersAndSetsTheActivator() {
        arena.dr("addmap");
        arena.block(19, 65, 0).setType(Material.DISPENSER);
        // The blocks at x 18 and 19 are each added with a right click, the left click removes the
        // one at 19, and the right click at z 3 becomes the activator. Dispenser 1 so ends with
        // only the x 18 location.
        arena.use(DISPENSER_TRAP, RIGHT_CLICK_BLOCK, arena.block(18, 65, 0));
        arena.use(DISPENSER_TRAP, RIGHT_CLICK_BLOCK, arena.block(19, 65, 0));
        arena.use(DISPENSER_TRAP, LEFT_CLICK_BLOCK, arena.block(19, 65, 0));
        arena.use(DISPENSER_TRAP, RIGHT_CLICK_BLOCK, arena.block(18, 65, 3));
        arena.dr("dispenser 1");
        arena.dr("dispenser activator 1");
        DeathRunMap map = gameManager.getMap("arena");
        assertEquals(List.of(arena.block(18, 65, 0).getLocation()), map.getDispensers().get(1));
        assertEquals(arena.block(18, 65, 3).getLocation(), map.getDispenserActivators().get(1));
    }

    @Test
    void creativeTrapToolSetsTheCornersOfATrapWithItsCooldown() {
        arena.dr("addmap");
        arena.corners(CREATIVE_TRAP, arena.block(22, 63, 0), arena.block(22, 63, 1));
        // The arguments are the trap number and then the cooldown, in the order of the usage line
        // "/deathrun creative (number) (cooldown)".
        arena.dr("creative 1 2");
        DeathRunMap map = gameManager.getMap("arena");
        assertEquals(locations(arena.block(22, 63, 0), arena.block(22, 63, 1)), map.getCreativeTraps().get(1).getLocation());
        assertEquals(2, map.getCreativeTraps().get(1).getCooldown());
    }

    @Test
    void lobbyToolAddsAndRemovesWallSigns() {
        Block sign = arena.lobby.getBlockAt(0, 65, 0);
        arena.use(LOBBY, RIGHT_CLICK_BLOCK, sign);
        assertEquals("§2Sign added.", lastMessage());
        // A second right click on the same sign only answers, and the list check below confirms no
        // duplicate entry was made.
        arena.use(LOBBY, RIGHT_CLICK_BLOCK, sign);
        assertEquals("§3Sign already added!", lastMessage());
        assertEquals(List.of(sign.getLocation()), gameManager.getLobby().getSigns());
        arena.use(LOBBY, LEFT_CLICK_BLOCK, sign);
        assertEquals("§2Sign removed.", lastMessage());
        assertTrue(gameManager.getLobby().getSigns().isEmpty());
        arena.use(LOBBY, RIGHT_CLICK_BLOCK, arena.block(0, 63, 0));
        assertEquals("§2Use this tool on a wall sign!", lastMessage());
    }

    @Test
    void commandsAnswerTheirOwnChecks() {
        arena.dr("addmap");
        // Both a bad trap number and a bad cooldown give the same answer.
        arena.dr("glassfloor first");
        assertEquals("§3This is not a valid number!", lastMessage());
        arena.dr("creative 1 soon");
        assertEquals("§3This is not a valid number!", lastMessage());
        // Only one corner is set here, so finish refuses to save a line.
        arena.use(FINISH_LINE, LEFT_CLICK_BLOCK, arena.block(30, 64, 0));
        arena.dr("finish");
        assertEquals("§3Set both positions first.", lastMessage());
        arena.dr("checkpoint 1");
        assertEquals("§3Set the positions for the checkpoint first.", lastMessage());
        // subcommands ignore case, as the plug-in's own hints write them
        arena.dr("tntTrap 1");
        assertEquals("§3Set the position for the tnt trap first.", lastMessage());
        // Both the bare trap command and the command with activator but no number print the
        // activator usage line. The third argument names the failing command line in the assertion
        // message.
        for (String trap : new String[] {"glassfloor", "tnttrap", "dispenser"}) {
            for (String commandLine : new String[] {trap, trap + " activator"}) {
                arena.dr(commandLine);
                assertEquals("/deathrun " + trap + " activator (number)", lastMessage(), commandLine);
            }
        }

        // TestServer.dr turns an empty line into no arguments, and an unknown word like fly gets
        // the same full usage list. Counting the messages first keeps only the lines this call
        // produced.
        for (String commandLine : new String[] {"", "fly"}) {
            int before = admin.getMessages().size();
            arena.dr(commandLine);
            List<String> usage = admin.getMessages().subList(before, admin.getMessages().size());
            assertEquals("/deathrun setup", usage.get(0));
            assertTrue(usage.contains("/deathrun checkpoint (checkpoint-number)"));
            assertEquals("/deathrun creative (number) (cooldown)", usage.get(usage.size() - 1));
        }
    }

    @Test
    void theSetupAndThePointsAreKeptAcrossARestart() throws Exception {
        arena.setUpMap();
        arena.setUpLobby();
        // The admin gets 7 points, so the points check after the restart can tell saved points
        // from a fresh start.
        gameManager.getDeathRunPlayer(admin).setPoints(7);
        testServer.plugin.onDisable(); // as the server disables it; the expiry check did so before the setup

        // restart loads the plug-in again from the same classes and data folders on the same
        // server. assertNotSame proves a new manager was built rather than the old one kept.
        GameManager loaded = testServer.restart().getGameManager();
        assertNotSame(gameManager, loaded);
        // Comparing the YAML forms checks what was saved and loaded without relying on equals in
        // DeathRunMap or the lobby.
        assertEquals(toYaml(gameManager.getMaps()), toYaml(loaded.getMaps()));
        assertEquals(toYaml(gameManager.getLobby()), toYaml(loaded.getLobby()));
        DeathRunMap map = loaded.getMap("arena");
        assertEquals(2, map.getCheckpoints().size());
        assertEquals(2, map.getCreativeTraps().get(1).getCooldown());
        // Location.deserialize looks the world up by name on the running server, and the restart
        // keeps the same server, so the loaded location must hold the very same World object.
        assertSame(arena.arena, map.getDispensers().get(1).get(0).getWorld());
        assertSame(arena.lobby, loaded.getLobby().getSigns().get(0).getWorld());
        assertEquals(7, loaded.getDeathRunPlayer(admin).getPoints());
    }
}
