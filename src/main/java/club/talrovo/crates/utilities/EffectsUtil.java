/*
 * Plays a particle effect over a placed crate again and again; the task's id is what the crate file keeps as TASK-ID.
 */
package club.talrovo.crates.utilities;

import club.talrovo.crates.Crates;
import club.talrovo.crates.utilities.effects.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class EffectsUtil {

    private final ParticleEffect particleEffect;
    private final Location location;
    private BukkitRunnable runnable;

    public EffectsUtil(ParticleEffect particleEffect, Location location) {
        this.particleEffect = particleEffect;
        this.location = location.clone().add(0.5, 1.2, 0.5);
    }

    public void playEffect() {
        this.runnable = new BukkitRunnable() {
            @Override
            public void run() {
                location.getWorld().playEffect(location, particleEffect.getEffect(), 0);
            }
        };
        this.runnable.runTaskTimer(Crates.getInstance(), 0L, 10L);
    }

    public BukkitRunnable getRunnable() {
        return this.runnable;
    }
}
