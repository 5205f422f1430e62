/*
 * The particle that each crate effect plays, found by the effect's id.
 */
package club.talrovo.crates.utilities.effects;

import org.bukkit.Effect;

public enum ParticleEffect {
    /**
     * The names match EffectType's entries, so an EffectType id such as "flame" resolves here.
     */
    FLAME(Effect.FLAME),
    HEART(Effect.HEART),
    VILLAGER(Effect.HAPPY_VILLAGER),
    NOTE(Effect.NOTE),
    PORTAL(Effect.PORTAL),
    CLOUD(Effect.CLOUD);

    private final Effect effect;

    ParticleEffect(Effect effect) {
        this.effect = effect;
    }

    /**
     * Scans every entry, ignoring case; an unknown id or a null one gives null, which callers must
     * handle.
     */
    public static ParticleEffect fromName(String id) {
        for (ParticleEffect particleEffect : values()) {
            if (particleEffect.name().equalsIgnoreCase(id)) {
                return particleEffect;
            }
        }
        return null;
    }

    public Effect getEffect() {
        return this.effect;
    }
}
