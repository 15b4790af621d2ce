// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, damage, death and
// status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public float health = 20f;
    public final List<class_1293> effects = new ArrayList<>();

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_5805() { return !method_31481() && health > 0; }

    public boolean method_6092(class_1293 effect) { return effects.add(effect); }

    /** Lowers health; at zero the entity dies, Fabric's AFTER_DEATH fires and it is removed. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (invulnerable || !method_5805()) return false;
        // The full amount is taken; vanilla applies armor and the hurt cooldown first.
        health -= amount;
        if (health <= 0) {
            ServerLivingEntityEvents.AFTER_DEATH.listeners.forEach(l -> l.afterDeath(this, source));
            method_5650(class_5529.KILLED);
        }
        return true;
    }
}
