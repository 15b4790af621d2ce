package com.midadex.ommoran_extraction.mixin;

import com.midadex.ommoran_extraction.extraction.ThreatSystem;

import net.minecraft.class_1297;
import net.minecraft.class_1548;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clean up the threat system when creepers are removed.
 */
@Mixin(class_1297.class)
public class EntityMixin {

    @Inject(method = "remove", at = @At("HEAD"))
    private void onRemove(class_1297.class_5529 reason, CallbackInfo ci) {
        class_1297 self = (class_1297)(Object)this;
        // Any removal reason, whether death, despawn or unload, drops the creeper from the wave-creeper
        // set so the set does not grow without end.
        if (self instanceof class_1548 creeper) {
            ThreatSystem.WAVE_CREEPERS.remove(creeper.method_5667());
        }
    }
}
