// Stand-in for Minecraft's AbstractBlock (intermediary class_4970): settings and the overridable
// block behaviour the host calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
    public final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** A player's right-click on this block (host side). */
    public class_1269 use(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        // The hit result carries only the position; the game's also holds the clicked side and
        // point.
        return method_55766(state, world, pos, player, new class_3965(pos));
    }

    /** Removes the block entity when the block changes, as the game does. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Unlike the game, this skips checking whether the old state has a block entity.
        if (state.method_26204() != newState.method_26204()) world.removeBlockEntity(pos);
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1081(0, 0, 0, 1, 1, 1);
    }

    /** Stand-in for AbstractBlock.Settings. */
    public static class class_2251 {
        public float hardness, resistance;
        public boolean requiresTool, opaque = true;
        public ToIntFunction<class_2680> luminance = state -> 0;
        public class_2498 soundGroup = class_2498.field_27198;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_29292() {
            requiresTool = true;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_9626(class_2498 group) {
            soundGroup = group;
            return this;
        }

        public class_2251 method_22488() {
            opaque = false;
            return this;
        }
    }
}
