/*
 * Tracks per-block cooldowns as end timestamps and runs a once-per-second tick that counts down
 * each runner's strafe item. addCooldown and hasCooldown share the static map and have no timer of
 * their own. The strafe countdown lives in the item stack's amount instead, which the tick lowers
 * until the item turns from a redstone block into an emerald block. startStrafeCooldownHandler has
 * to be called once to start that tick.
 */
package eu.talrivo.deathrun.game;

import eu.talrivo.deathrun.DeathRun;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownHandler {

    /**
     * Maps a block to the epoch millisecond at which its cooldown ends; entries are not removed
     * once they expire, and hasCooldown just ignores them.
     */
    private static Map<Block, Long> cooldowns = new HashMap<>();

    public static void addCooldown(final Block block, final int seconds) {
        // Stores an absolute end time: seconds = 3 at 1,000 ms stores 4,000. A second call for the
        // same block replaces the earlier end time.
        cooldowns.put(block, System.currentTimeMillis() + seconds * 1000);
    }

    public static boolean hasCooldown(final Block block) {
        final Long cooldown = cooldowns.get(block);
        // Returns false both for a block that was never added and for one whose end time has
        // passed.
        return cooldown != null && System.currentTimeMillis() < cooldown;
    }

    public static void startStrafeCooldownHandler() {
        // Runs off the main thread every 20 ticks with no start delay, only reads session state,
        // and hands each runner to a main-thread task.
        new BukkitRunnable() {
            @Override
            public void run() {
                final GameManager gameManager = DeathRun.getInstance().getGameManager();
                for (final GameSession gameSession : gameManager.getGameSessions().values()) {
                    if (gameSession.getGameState().equals(GameState.STARTED)) {
                        for (final DeathRunPlayer deathRunPlayer : gameSession.getPlayers()) {
                            if (!deathRunPlayer.getCurrentRole().equalsIgnoreCase("Runner")) {
                                continue;
                            }
                            // Inventory changes must run on the main thread
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    final Player player = Bukkit.getPlayer(deathRunPlayer.getUuid());
                                    if (player == null) {
                                        return;
                                    }
                                    final ItemStack itemStack = player.getInventory().getItem(DeathRunPlayer.STRAFE_SLOT);
                                    if (itemStack == null) {
                                        return;
                                    }
                                    if (!itemStack.getType().equals(Material.REDSTONE_BLOCK)) {
                                        return;
                                    }
                                    final int amount = itemStack.getAmount();
                                    // The stack size is the seconds left. A stack of 4 goes 4, 3,
                                    // 2, and on the third tick the 2 becomes one emerald block, so
                                    // a stack of n ends after n − 1 ticks; a stack of 1 or 2 ends
                                    // on the first tick.
                                    if (amount <= 2) {
                                        itemStack.setType(Material.EMERALD_BLOCK);
                                        itemStack.setAmount(1);
                                        return;
                                    }
                                    itemStack.setAmount(amount - 1);
                                }
                            }.runTask(DeathRun.getInstance());
                        }
                    }
                }
            }
        }.runTaskTimerAsynchronously(DeathRun.getInstance(), 0L, 20L);
    }
}
