/*
 * Stand-in of Bukkit 1.8's BukkitScheduler: tasks run on the stand-in server's clock, one tick at a time.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Integer, long[]> timing = new LinkedHashMap<>();
    private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    int schedule(Runnable task, long delay, long period) {
        int id = nextId++;
        timing.put(id, new long[]{currentTick + Math.max(1, delay), period});
        tasks.put(id, task);
        return id;
    }

    public void runTask(Plugin plugin, Runnable task) {
        schedule(task, 0, 0);
    }

    public void cancelTask(int taskId) {
        timing.remove(taskId);
        tasks.remove(taskId);
    }

    public void cancelAllTasks() {
        timing.clear();
        tasks.clear();
    }

    /** Host side: true while a task that runs once still waits for its tick. */
    public boolean hasPendingOneShot() {
        return timing.values().stream().anyMatch(time -> time[1] <= 0);
    }

    /** Host side: advances the clock one tick and runs each task due. */
    public void tick() {
        currentTick++;
        for (Integer id : new ArrayList<>(timing.keySet())) {
            long[] time = timing.get(id);
            if (time == null || time[0] > currentTick) {
                continue;
            }
            Runnable task = tasks.get(id);
            if (time[1] > 0) {
                time[0] += time[1];
            } else {
                cancelTask(id);
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("[error] Task #" + id + " generated an exception: " + e);
                e.printStackTrace();
            }
        }
    }
}
