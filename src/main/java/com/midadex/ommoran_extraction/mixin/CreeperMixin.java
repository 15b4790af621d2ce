package com.midadex.ommoran_extraction.mixin;

import com.midadex.ommoran_extraction.extraction.ThreatSystem;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1548;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1548.class)
public abstract class CreeperMixin {

    /**
     * Only runs for creepers in the `ThreatSystem.WAVE_CREEPERS` set.
     * Builds frustration while the creeper is stuck or its navigation fails within
     * 24 blocks of its target, and sets the creeper off once frustration reaches 50.
     * Nothing accumulates while the target is closer than 3.5 blocks.
     */
    public class FrustrationGoal extends class_1352 {

        private final class_1548 creeper;
        private int frustration;
        class_243 lastPos;
        int stuckTicks;
        int tier = 0;

        public FrustrationGoal(class_1548 creeper) {
            this.creeper = creeper;
        }

        @Override
        public boolean method_6264() {
            // The goal only starts for creepers whose UUID is in the wave-creeper set; removal in
            // EntityMixin takes them back out.
            return ThreatSystem.WAVE_CREEPERS.contains(creeper.method_5667());
        }

        @Override
        public void method_6268() {
            class_1309 target = creeper.method_5968();
            class_243 current = creeper.method_19538();

            if (target == null) {
                frustration = Math.max(0, frustration - 1);
                lastPos = current;
                return;
            }

            double distance = creeper.method_5739(target);
            // With no previous position, 1.0 counts as movement, so the first tick never adds to
            // stuckTicks.
            double moved = (lastPos != null) ? current.method_1022(lastPos) : 1.0;
            lastPos = current;

            // Target too far away: no pressure builds up
            if (distance > 24.0) {
                frustration = Math.max(0, frustration - 1); // bleed off old anger
                return;
            }

            // If already close enough, don't accumulate further
            if (distance < 3.5) {
                stuckTicks = 0;
                return;
            }

            // The tier comes from frustration before this tick's increase. Since it ignites at 50,
            // tiers 1 and 2 only matter if frustration is pushed past 50 in some other way.
            if (frustration < 60) tier = 0;        // slow
            else if (frustration < 120) tier = 1;  // medium
            else tier = 2;                         // catastrophic

            boolean barelyMoved = moved < 0.08;

            if (barelyMoved) {
                stuckTicks++;
            } else {
                stuckTicks = Math.max(0, stuckTicks - 1);
            }

            class_1408 nav = creeper.method_5942();
            // A missing path counts as failing, and a finished path while still more than 5 blocks
            // away means it stopped short.
            boolean navFailing = nav.method_6345() == null || (nav.method_6357() && distance > 5.0);

            // A creeper must stay almost still for more than 10 net ticks before being stuck
            // counts.
            boolean blocked = stuckTicks > 10 || navFailing;

            if (blocked) {
                frustration += switch (tier) {
                    case 0 -> 3;
                    case 1 -> 5;
                    default -> 7;
                };
            } else {
                // Bleed down in all non-blocked cases
                frustration = Math.max(0, frustration - 1);
            }

            // Example: when blocked every tick at tier 0 (+3), frustration hits 50 after 17 ticks
            // and the creeper is ignited.
            if (frustration >= 50) {
                creeper.method_7004();
            }
        }
    }
    /**
     * Added at the end of goal setup with priority 1, so it runs alongside the vanilla goals.
     */
    @Inject(method = "initGoals", at = @At("TAIL"))
    private void addFrustrationGoal(CallbackInfo ci) {
        class_1548 self = (class_1548) (Object) this;
        ((MobAccessor) self).getGoalSelector().method_6277(1, new FrustrationGoal(self));
    }
}
