/*
 * Starts repeating particle effects at crate locations and records each effect's scheduler task id
 * in the crate config under CRATES.<crate>.LOCATIONS.<location>.TASK-ID so the task can be
 * cancelled later. The effect name is resolved through ParticleEffect.fromName, and
 * EffectsUtil.playEffect is called before the task id is read from its runnable. The stored ids
 * are the only state shared between calls, and the config is saved after each update.
 */
package club.talrovo.crates.manager;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.EffectsUtil;
import club.talrovo.crates.utilities.effects.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class EffectManager {
    /**
     * Owning plugin passed to the scheduler when the delayed load task runs.
     */
    private Crates plugin = Crates.getInstance();

    /**
     * Resolves the location through the crate manager, so the named location must already be
     * registered for this crate.
     */
    public void setEffectType(String crateName, String effectName, String locationName) {
        Location location = Crates.getInstance().getCrateManager().getCrateLocation(crateName, locationName);
        EffectsUtil effect = new EffectsUtil(ParticleEffect.fromName(effectName), location);
        effect.playEffect();
        // Cancels the task id left by an earlier call for the same location so only the new effect
        // keeps running; this happens after the new effect has started.
        if (CrateFile.getConfig().get("CRATES." + crateName + ".LOCATIONS." + locationName + ".TASK-ID") != null) {
            int taskID = CrateFile.getConfig().getInt("CRATES." + crateName + ".LOCATIONS." + locationName + ".TASK-ID");
            Bukkit.getServer().getScheduler().cancelTask(taskID);
        }
        CrateFile.getConfig().set("CRATES." + crateName + ".LOCATIONS." + locationName + ".TASK-ID", effect.getRunnable().getTaskId());
        CrateFile.getConfig().saveAll();
    }

    /**
     * Uses the caller's location instead of looking it up, and never cancels a previously stored
     * task id; any earlier id for this location is simply overwritten.
     */
    public void setEffectType(String crateName, String effectName, String locationName, Location location) {
        EffectsUtil effect = new EffectsUtil(ParticleEffect.fromName(effectName), location);
        effect.playEffect();
        CrateFile.getConfig().set("CRATES." + crateName + ".LOCATIONS." + locationName + ".TASK-ID", effect.getRunnable().getTaskId());
        CrateFile.getConfig().saveAll();
    }

    public void loadAllCratesEffects() {
        // Runs 5 server ticks later rather than immediately; each crate with an EFFECT.TYPE gets
        // that effect started at every one of its locations.
        new BukkitRunnable() {
            public void run() {
                plugin.getCrateManager().getCratesList().forEach((name) -> {
                    if (CrateFile.getConfig().get("CRATES." + name + ".EFFECT.TYPE") != null) {
                        String effectType = CrateFile.getConfig().getString("CRATES." + name + ".EFFECT.TYPE");
                        Crates.getInstance().getCrateManager().getCrateLocationList(name).forEach((locationName) -> {
                            Location location = Crates.getInstance().getCrateManager().getCrateLocation(name, locationName);
                            EffectsUtil effect = new EffectsUtil(ParticleEffect.fromName(effectType), location);
                            effect.playEffect();
                            // Each location's new task id replaces any stored id without
                            // cancelling it, and the file is saved once after all crates are
                            // processed.
                            CrateFile.getConfig().set("CRATES." + name + ".LOCATIONS." + locationName + ".TASK-ID", effect.getRunnable().getTaskId());
                        });
                    }

                });
                CrateFile.getConfig().saveAll();
            }
        }.runTaskLater(this.plugin, 5L);
    }
}
