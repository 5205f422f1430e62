/*
 * The particle that each crate effect id plays.
 */
package club.talrovo.crates.utilities.effects;

import org.bukkit.Effect;

public enum ParticleEffect {
    FLAME("flame", Effect.FLAME),
    HEART("heart", Effect.HEART),
    VILLAGER("villager", Effect.HAPPY_VILLAGER),
    NOTE("note", Effect.NOTE),
    PORTAL("portal", Effect.PORTAL),
    CLOUD("cloud", Effect.CLOUD);

    private final String id;
    private final Effect effect;

    ParticleEffect(String id, Effect effect) {
        this.id = id;
        this.effect = effect;
    }

    public static ParticleEffect fromName(String id) {
        for (ParticleEffect particleEffect : values()) {
            if (particleEffect.id.equalsIgnoreCase(id)) {
                return particleEffect;
            }
        }
        return null;
    }

    public Effect getEffect() {
        return this.effect;
    }
}
