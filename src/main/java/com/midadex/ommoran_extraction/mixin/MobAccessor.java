/*
 * Exposes a mob's goalSelector field, which CreeperMixin uses to register FrustrationGoal at
 * priority 1.
 */
package com.midadex.ommoran_extraction.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor to reach the mob's goalSelector.
 */
@Mixin(class_1308.class)
public interface MobAccessor {

    @Accessor("goalSelector")
    class_1355 getGoalSelector();
}
