// Stand-in for Minecraft's Block (intermediary class_2248).
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_2248 extends class_4970 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    public boolean isAir;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.build();
        defaultState = field_10647.method_11664();
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return new MapCodec<>();
    }

    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> factory) {
        return new MapCodec<>();
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    protected final void method_9590(class_2680 state) { defaultState = state; }

    public final class_2680 method_9564() { return defaultState; }

    private static final Map<class_2680, Integer> RAW_IDS = new HashMap<>();

    /** A state's raw id: 0 for air, else its place among the states asked for so far (host side). */
    public static synchronized int method_9507(class_2680 state) {
        if (state.method_26204().isAir) return 0;
        return RAW_IDS.computeIfAbsent(state, s -> RAW_IDS.size() + 1);
    }

    /** The light a state gives, from the settings' luminance function (host side). */
    public int luminance(class_2680 state) { return settings.luminance.applyAsInt(state); }

    public void method_9568(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    /** Drops a stack as an item entity at the block's centre. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Drops at the exact centre with no random offset and no tile-drop game rule check, both
        // of which Minecraft's version applies.
        if (world.field_9236 || stack.method_7960()) return;
        world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }

    public String method_9539() {
        class_2960 id = class_7923.field_41175.idOf(this);
        return id == null ? "block.minecraft.unknown" : "block." + id.namespace() + "." + id.path();
    }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.idOf(this) + "}"; }
}
