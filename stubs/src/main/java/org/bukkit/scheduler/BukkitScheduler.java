/* Stand-in for the Bukkit API: the tasks of all plug-ins, run tick by tick as the host advances the clock.
   Nothing waits on real time. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Logger logger;
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }

    /** A delay below one tick runs the task on the next tick. */
    void schedule(BukkitRunnable task, long delay) {
        task.nextRun = currentTick + Math.max(1, delay);
        tasks.add(task);
    }

    /** Runs every task that is due, in the order they were scheduled; a throw from one is logged. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextRun > currentTick) {
                continue;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "A task of " + task.plugin.getName() + " generated an exception", e);
            }
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                task.cancel();
            }
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.plugin == plugin).forEach(BukkitRunnable::cancel);
        tasks.removeIf(BukkitRunnable::isCancelled);
    }

    public void cancelAllTasks() {
        tasks.forEach(BukkitRunnable::cancel);
        tasks.clear();
    }
}
