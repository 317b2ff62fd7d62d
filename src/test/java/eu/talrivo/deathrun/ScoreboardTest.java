package eu.talrivo.deathrun;

import static eu.talrivo.deathrun.Arena.LOBBY;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.talrivo.deathrun.game.GameSession;
import eu.talrivo.deathrun.game.GameState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sidebar clock. Alone in its class, so in a JVM of its own: the clock's timer starts once, when
 * the scoreboard class is first loaded, on the server of that moment.
 */
class ScoreboardTest {

    @TempDir
    Path folder;

    @Test
    void eachSidebarClockCountsDownOneSecondASecondWhileItsGameRuns() throws Exception {
        try (TestServer testServer = TestServer.behindTheCheck(folder)) {
            Arena arena = new Arena(testServer);
            arena.setUpMap();
            arena.setUpLobby();
            Block secondSign = arena.lobby.getBlockAt(0, 65, 1);
            secondSign.setType(Material.WALL_SIGN);
            arena.use(LOBBY, RIGHT_CLICK_BLOCK, secondSign);
            arena.loadGameSetup();

            // two games at once, and the admin, a known player in no game, who has no clock
            testServer.plugin.getGameManager().getDeathRunPlayer(arena.admin);
            List<Player> players = new ArrayList<>();
            for (String name : new String[] {"Alex", "Sam", "Kim", "Lou", "Max", "Ray"}) {
                players.add(arena.joinGame(name, players.size() < 3 ? arena.lobby.getBlockAt(0, 65, 0) : secondSign));
            }
            testServer.server.tick(200);
            for (GameSession gameSession : testServer.plugin.getGameManager().getGameSessions().values()) {
                assertEquals(gameSession.getPlayers().isEmpty() ? GameState.STANDBY : GameState.STARTED, gameSession.getGameState());
            }

            testServer.server.tick(100);
            for (Player player : players) {
                assertEquals("4:55", player.getScoreboard().getTeam("Time").getSuffix(), player.getName());
            }
        }
    }
}
