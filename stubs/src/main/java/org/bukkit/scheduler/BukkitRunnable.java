/* Stand-in for the Bukkit API: a task that runs on the ticks the server's host advances. Asynchronous
   tasks run on the tick as well: the stand-in has no other thread. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    Plugin plugin;
    long nextRun;
    long period;
    private boolean cancelled;

    public void runTask(Plugin plugin) {
        schedule(plugin, 0, 0);
    }

    public void runTaskLater(Plugin plugin, long delay) {
        schedule(plugin, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        schedule(plugin, delay, period);
    }

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        schedule(plugin, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void schedule(Plugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        plugin.getServer().getScheduler().schedule(this, delay);
    }
}
