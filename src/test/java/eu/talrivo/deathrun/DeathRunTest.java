/*
 * Enables the plugin through TestServer in a temporary folder and checks what each outcome leaves
 * behind: data files, command executors and enabled state. The cases are: with Multiverse-Core,
 * without it, with a corrupt data file, and with the expiry check in effect. Each test opens its
 * TestServer in try-with-resources so it is closed even when an assertion fails.
 */
package eu.talrivo.deathrun;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.talrivo.deathrun.commands.DeathRunCommandManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enabling and disabling through the host, before any test goes behind the expiry check. */
class DeathRunTest {

    /**
     * JUnit gives each test a fresh empty directory, so data files from one test never reach
     * another.
     */
    @TempDir
    Path folder;

    @Test
    void enablingWithMultiverseCoreWritesTheDataFilesAndSetsBothExecutors() throws Exception {
        // The second argument is true here and false in the test without Multiverse-Core, so it
        // decides whether that dependency is present.
        try (TestServer testServer = new TestServer(folder, true)) {
            File dataFolder = testServer.plugin.getDataFolder();
            // All three data files must exist as files right after enabling.
            for (String file : new String[] {"config.yml", "gameSetup.yml", "players.yml"}) {
                assertTrue(new File(dataFolder, file).isFile(), file);
            }
            // Both command names are checked because each needs its own executor set.
            assertInstanceOf(DeathRunCommandManager.class, testServer.plugin.getCommand("deathrun").getExecutor());
            assertInstanceOf(DeathRunCommandManager.class, testServer.plugin.getCommand("dr").getExecutor());
        }
    }

    @Test
    void withoutMultiverseCoreThePluginDisablesItself() throws Exception {
        try (TestServer testServer = new TestServer(folder, false)) {
            assertFalse(testServer.plugin.isEnabled());
            // No data folder shows the plugin stopped before writing any file.
            assertFalse(testServer.plugin.getDataFolder().exists());
            assertTrue(testServer.plugin.getCommand("dr").getExecutor() == null);
            // the host called onDisable, with nothing loaded to save
            assertDoesNotThrow(testServer.plugin::onDisable);
        }
    }

    @Test
    void aDataFileThatCannotBeLoadedIsNotOverwritten() throws Exception {
        try (TestServer testServer = new TestServer(folder, true)) {
            Path gameSetup = new File(testServer.plugin.getDataFolder(), "gameSetup.yml").toPath();
            // An unclosed flow sequence cannot be parsed as YAML. After the restart and disable,
            // the file must still hold exactly this text rather than a freshly saved setup.
            Files.writeString(gameSetup, "GameSetup: [");
            DeathRun restarted = testServer.restart();
            testServer.server.getPluginManager().disablePlugin(restarted);
            assertEquals("GameSetup: [", Files.readString(gameSetup));
        }
    }

    @Test
    void theExpiryCheckDisablesThePluginAfterOnDisableSavedTheData() throws Exception {
        try (TestServer testServer = new TestServer(folder, true)) {
            // Without behindTheCheck the expiry check ends the plugin disabled.
            assertFalse(testServer.plugin.isEnabled());
            File dataFolder = testServer.plugin.getDataFolder();
            // "==: Lobby" is Bukkit's serialized type marker, so a Lobby object was written.
            // "Players: []" is the empty player list.
            assertTrue(Files.readString(new File(dataFolder, "gameSetup.yml").toPath()).contains("==: Lobby"));
            assertTrue(Files.readString(new File(dataFolder, "players.yml").toPath()).contains("Players: []"));

            // disabled for real: commands are refused and listeners are gone
            Player player = testServer.server.join("Steve");
            // A false result and an empty console log show the disabled plugin handled nothing.
            assertFalse(testServer.server.dispatchCommand(player, "dr setup"));
            assertTrue(testServer.server.getConsoleSender().getMessages().isEmpty());
        }
    }
}
