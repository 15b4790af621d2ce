/*
 * Defines a block with a single boolean ACTIVE property that starts false and flips on each
 * right-click. The property has to be registered in method_9515 for the default state set in the
 * constructor and the toggle to work with it. Only the server toggles: it writes the new state and
 * then sends the player a status message. The tooltip shows two lines.
 */
package com.midadex.ommoran_extraction.block;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Block with an ACTIVE state that the player toggles by right-clicking it.
 */
public class OverclockerBlock extends class_2248 {

    /**
     * This is the only state property, stored under the name active.
     */
    public static final class_2746 ACTIVE =
        class_2746.method_11825("active");

    public OverclockerBlock(class_4970.class_2251 props) {
        super(props);
        // The default state sets ACTIVE to false, so a newly placed overclocker starts off.
        method_9590(this.field_10647.method_11664()
            .method_11657(ACTIVE, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // ACTIVE must be added here for the default state above and the toggle to have the
        // property.
        builder.method_11667(ACTIVE);
    }

    /**
     * Right-click toggles the active state server-side, notifies neighbours
     * and tells the player the new state.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level,
                                      class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        if (!level.field_9236) {
            // The new value is the inverse of the clicked state, so false becomes true and true
            // becomes false.
            boolean nowActive = !state.method_11654(ACTIVE);
            // The state is written before the message is built, so the message always reports the
            // value just stored.
            level.method_8652(pos, state.method_11657(ACTIVE, nowActive), 3);
            player.method_7353(
                class_2561.method_43471(nowActive
                    ? "message.ommoran_extraction.overclocker_activated"
                    : "message.ommoran_extraction.overclocker_deactivated"),
                true);
        }
        // The result depends on field_9236, so client and server each return their own variant
        // even though only the server changed the state.
        return class_1269.method_29236(level.field_9236);
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.overclocker")
            .method_27692(class_124.field_1080));
        // The detail line uses the formatting constant field_1063 instead of field_1080, which
        // sets it apart from the first line.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.overclocker_detail")
            .method_27692(class_124.field_1063));
    }
}
