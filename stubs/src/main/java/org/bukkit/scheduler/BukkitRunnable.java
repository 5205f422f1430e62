/*
 * Stand-in of Bukkit 1.8's BukkitRunnable: a task scheduled once or repeatedly on the stand-in clock.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private int taskId = -1;

    /**
     * Returns nothing and ignores the plugin, whereas Bukkit returns a BukkitTask.
     */
    public void runTaskLater(Plugin plugin, long delay) {
        schedule(delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        schedule(delay, Math.max(1, period));
    }

    private void schedule(long delay, long period) {
        if (taskId != -1) {
            throw new IllegalStateException("Already scheduled as " + taskId);
        }
        taskId = Bukkit.getServer().getScheduler().schedule(this, delay, period);
    }

    public int getTaskId() {
        if (taskId == -1) {
            throw new IllegalStateException("Not scheduled yet");
        }
        return taskId;
    }
}
