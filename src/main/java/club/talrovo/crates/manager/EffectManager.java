package club.talrovo.crates.manager;

import club.talrovo.crates.Crates;
import club.talrovo.crates.file.CrateFile;
import club.talrovo.crates.utilities.EffectsUtil;
import club.talrovo.crates.utilities.effects.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class EffectManager {
    private Crates plugin = Crates.getInstance();

    public EffectManager() {
    }

    public void setEffectType(String crateName, String effectName, String location) {
        Location loc = Crates.getInstance().getCrateManager().getCrateLocation(crateName, location);
        EffectsUtil effect = new EffectsUtil(ParticleEffect.fromName(effectName), loc);
        effect.playEffect();
        if (CrateFile.getConfig().get("CRATES." + crateName + ".LOCATIONS." + location + ".TASK-ID") != null) {
            int runnabletask = CrateFile.getConfig().getInt("CRATES." + crateName + ".LOCATIONS." + location + ".TASK-ID");
            Bukkit.getServer().getScheduler().cancelTask(runnabletask);
        }
        CrateFile.getConfig().set("CRATES." + crateName + ".LOCATIONS." + location + ".TASK-ID", effect.getRunnable().getTaskId());
        CrateFile.getConfig().saveAll();
    }

    public void setEffectType(String crateName, String effectName, String location, Location loc) {
        EffectsUtil effect = new EffectsUtil(ParticleEffect.fromName(effectName), loc);
        effect.playEffect();
        CrateFile.getConfig().set("CRATES." + crateName + ".LOCATIONS." + location + ".TASK-ID", effect.getRunnable().getTaskId());
        CrateFile.getConfig().saveAll();
    }

    public void loadAllCratesEffects() {
        new BukkitRunnable() {
            public void run() {
                EffectManager.this.plugin.getCrateManager().getCratesList().forEach((name) -> {
                    if (CrateFile.getConfig().get("CRATES." + name + ".EFFECT.TYPE") != null) {
                        String effectType = CrateFile.getConfig().getString("CRATES." + name + ".EFFECT.TYPE");
                        Crates.getInstance().getCrateManager().getCrateLocationList(name).forEach((loc) -> {
                            Location location = Crates.getInstance().getCrateManager().getCrateLocation(name, loc);
                            EffectsUtil effect = new EffectsUtil(ParticleEffect.fromName(effectType), location);
                            effect.playEffect();
                            CrateFile.getConfig().set("CRATES." + name + ".LOCATIONS." + loc + ".TASK-ID", effect.getRunnable().getTaskId());
                        });
                    }

                });
                CrateFile.getConfig().saveAll();
            }
        }.runTaskLater(this.plugin, 5L);
    }
}
