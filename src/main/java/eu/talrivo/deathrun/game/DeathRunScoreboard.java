/*
 * Gives each player a sidebar scoreboard that shows the map name and a countdown, and ticks that
 * countdown once per second for players in started sessions. The constructor builds and assigns
 * the board. A static timer, started when the class is first initialized, schedules
 * refreshPlayerScoreboard on the main thread for each player, and that method rewrites the Time
 * team's suffix. removeScoreboard swaps in a blank board.
 */
package eu.talrivo.deathrun.game;

import eu.talrivo.deathrun.DeathRun;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class DeathRunScoreboard {

    /**
     * Sidebar lines sort by score with the highest on top, so scores 5 down to 1 fix the order:
     * blank line, map name, timer, then two text lines.
     */
    public DeathRunScoreboard(final DeathRunPlayer deathRunPlayer, final String mapName) {
        final Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        final Objective objective = board.registerNewObjective("DeathRun", "deathrun");
        objective.setDisplayName("§6§lPlay.§e§lDemo-Craft.§6§lexample");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.getScore("").setScore(5);
        objective.getScore("§7Harta: §e" + mapName).setScore(4);
        final Team time = board.registerNewTeam("Time");
        // The entry is two colour codes, which display as nothing, so the visible timer line is
        // the team's prefix plus its suffix. The suffix starts at 5:00 and is the only part the
        // refresh rewrites.
        time.addEntry(ChatColor.BLACK + "" + ChatColor.WHITE + "");
        time.setPrefix(ChatColor.DARK_BLUE + "§7Timp: ");
        time.setSuffix("5:00");
        objective.getScore(ChatColor.BLACK + "" + ChatColor.WHITE + "").setScore(3);
        objective.getScore("§eDeath§6Run").setScore(2);
        objective.getScore("§eDistractie placuta!").setScore(1);
        final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(deathRunPlayer.getUuid());
        // The board is built either way, but it is only assigned when the player is online.
        if (offlinePlayer.isOnline()) {
            offlinePlayer.getPlayer().setScoreboard(board);
        }
    }

    public static void removeScoreboard(final DeathRunPlayer deathRunPlayer) {
        final Player player = Bukkit.getPlayer(deathRunPlayer.getUuid());
        if (player == null) {
            return;
        }
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
    }

    static {
        refreshScoreboardTimer();
    }

    private static void refreshScoreboardTimer() {
        // Walks the sessions asynchronously every 20 ticks but does the scoreboard edits in
        // main-thread tasks.
        new BukkitRunnable() {
            @Override
            public void run() {
                final GameManager gameManager = DeathRun.getInstance().getGameManager();
                for (final GameSession gameSession : gameManager.getGameSessions().values()) {
                    if (gameSession.getGameState().equals(GameState.STARTED)) {
                        for (final DeathRunPlayer deathRunPlayer : gameSession.getPlayers()) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    refreshPlayerScoreboard(deathRunPlayer);
                                }
                            }.runTask(DeathRun.getInstance());
                        }
                    }
                }
            }
        }.runTaskTimerAsynchronously(DeathRun.getInstance(), 0L, 20L);
    }

    // Counts the "m:ss" timer shown in the team suffix down by one second
    private static void refreshPlayerScoreboard(final DeathRunPlayer deathRunPlayer) {
        final Player player = Bukkit.getPlayer(deathRunPlayer.getUuid());
        if (player == null) {
            return;
        }
        final Scoreboard board = player.getScoreboard();
        if (board == null) {
            return;
        }
        // Reads the Time team registered by the constructor, so the player must still hold the
        // board built there.
        final Team time = board.getTeam("Time");
        final String suffix = time.getSuffix();
        // Worked example: suffix 5:00 splits into 5 and 0, giving 300 seconds, then 299, which is
        // written back as 4:59. The %02d format keeps 0:05 from becoming 0:5.
        final String[] strings = suffix.split(":");
        int minutes;
        int seconds;
        try {
            minutes = Integer.parseInt(strings[0]);
            seconds = Integer.parseInt(strings[1]);
        } catch (final NumberFormatException e) {
            // A suffix that doesn't parse is left unchanged for that tick.
            e.printStackTrace();
            return;
        }
        int currentTime = minutes * 60 + seconds;
        --currentTime;
        minutes = currentTime / 60;
        seconds = currentTime % 60;
        time.setSuffix(minutes + ":" + String.format("%02d", seconds));
    }
}
