package eu.talrivo.deathrun;

import static org.bukkit.event.block.Action.LEFT_CLICK_BLOCK;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;

import eu.talrivo.deathrun.util.ConfigFileManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * The test map "arena" and the world "lobby", built block by block, with an admin who holds the
 * setup tools and sets them up through the tools and /dr commands.
 */
final class Arena {

    // inventory slots of the setup tools that /dr setup gives
    static final int LOBBY = 0;
    static final int CHECKPOINT = 1;
    static final int FINISH_LINE = 2;
    static final int START_LINE = 3;
    static final int GLASS_FLOOR = 4;
    static final int TNT_TRAP = 5;
    static final int DISPENSER_TRAP = 6;
    static final int CREATIVE_TRAP = 7;

    final TestServer testServer;
    final World lobby;
    final World arena;
    final Player admin;

    Arena(TestServer testServer) {
        this.testServer = testServer;
        lobby = testServer.server.createWorld("lobby");
        lobby.getBlockAt(0, 65, 0).setType(Material.WALL_SIGN);
        arena = testServer.server.createWorld("arena");
        fill(Material.GLASS, 4, 64, 0, 4, 65, 1); // start line
        for (int x = 10; x <= 20; x += 10) { // checkpoints 1 and 2: a portal in an obsidian frame
            fill(Material.OBSIDIAN, x, 63, 0, x, 66, 2);
            fill(Material.PORTAL, x, 64, 1, x, 65, 1);
        }
        block(12, 64, 5).setType(Material.STATIONARY_WATER);
        fill(Material.GLASS, 14, 63, 0, 15, 63, 1); // glass floor
        block(16, 70, 0).setType(Material.STONE); // where the TnT falls from
        block(18, 65, 0).setType(Material.DISPENSER);
        block(18, 65, 0).setData((byte) 3); // facing south, to 18 65 1
        fill(Material.STONE, 22, 63, 0, 22, 63, 1); // creative trap
        block(14, 65, 3).setType(Material.STONE_BUTTON); // glass floor activator
        block(16, 65, 3).setType(Material.STONE_BUTTON); // TnT trap activator
        block(18, 65, 3).setType(Material.WOOD_BUTTON); // dispenser trap activator
        admin = testServer.server.join("Admin");
        at(0.5, 64, 0.5);
        dr("setup");
    }

    Block block(int x, int y, int z) {
        return arena.getBlockAt(x, y, z);
    }

    private void fill(Material material, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    block(x, y, z).setType(material);
                }
            }
        }
    }

    /** The admin stands there in the arena, facing south. */
    void at(double x, double y, double z) {
        admin.teleport(new Location(arena, x, y, z));
    }

    void dr(String commandLine) {
        testServer.dr(admin, commandLine);
    }

    void use(int tool, Action action, Block block) {
        testServer.click(admin, tool, action, block);
    }

    void corners(int tool, Block first, Block second) {
        use(tool, LEFT_CLICK_BLOCK, first);
        use(tool, RIGHT_CLICK_BLOCK, second);
    }

    /** The whole map: spawns, two checkpoints, finish and start lines and one trap of each kind. */
    void setUpMap() {
        dr("addmap");
        dr("spawn");
        at(0.5, 70, 0.5);
        dr("spawn trapper");
        at(2.5, 64, 0.5);
        dr("spawn runner");
        for (int number = 1; number <= 2; number++) {
            corners(CHECKPOINT, block(10 * number, 63, 0), block(10 * number, 66, 2));
            dr("checkpoint " + number);
            at(10 * number + 1.5, 64, 1.5);
            dr("checkpointrespawn " + number);
        }
        corners(FINISH_LINE, block(30, 64, 0), block(30, 65, 2));
        dr("finish");
        corners(START_LINE, block(4, 64, 0), block(4, 65, 1));
        dr("start");
        corners(GLASS_FLOOR, block(14, 63, 0), block(15, 63, 1));
        use(GLASS_FLOOR, RIGHT_CLICK_BLOCK, block(14, 65, 3));
        dr("glassfloor 1");
        dr("glassfloor activator 1");
        use(TNT_TRAP, LEFT_CLICK_BLOCK, block(16, 70, 0));
        use(TNT_TRAP, RIGHT_CLICK_BLOCK, block(16, 65, 3));
        dr("tnttrap 1");
        dr("tnttrap activator 1");
        use(DISPENSER_TRAP, RIGHT_CLICK_BLOCK, block(18, 65, 0));
        use(DISPENSER_TRAP, RIGHT_CLICK_BLOCK, block(18, 65, 3));
        dr("dispenser 1");
        dr("dispenser activator 1");
        corners(CREATIVE_TRAP, block(22, 63, 0), block(22, 63, 1));
        dr("creative 1 2");
    }

    /** The lobby spawn and the lobby's sign. */
    void setUpLobby() {
        admin.teleport(new Location(lobby, 0.5, 64, 2.5));
        dr("setlobbyspawn");
        use(LOBBY, RIGHT_CLICK_BLOCK, lobby.getBlockAt(0, 65, 0));
    }

    /** A player logs in and clicks a lobby sign with an empty hand. */
    Player joinGame(String name, Block sign) {
        Player player = testServer.server.join(name);
        testServer.click(player, RIGHT_CLICK_BLOCK, sign);
        return player;
    }

    /** Saves the game setup and loads it back, as onDisable and enabling do: every lobby sign gets a session. */
    void loadGameSetup() {
        testServer.plugin.getConfigFileManager().saveGameSetup();
        new ConfigFileManager();
    }
}
