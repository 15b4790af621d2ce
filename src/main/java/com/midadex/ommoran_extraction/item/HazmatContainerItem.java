/*
 * Keeps a Raw item's source type as a "source" string in an item stack's custom data and turns it
 * back into the matching Raw item. isFull, the click handler and the tooltip all read that same
 * key, and each treats a missing custom data component or an empty string as an empty container. A
 * click with an empty cursor writes the Raw item through the slot access and then deletes the key.
 * Every other click falls through to the default handling.
 */
package com.midadex.ommoran_extraction.item;

import com.midadex.ommoran_extraction.registry.ModItems;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_5536;
import net.minecraft.class_5630;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Hazmat Container — stores the source type of a Raw item in its custom data.
 *
 * Clicking the container with an empty cursor hands out the matching Raw item
 * and clears the stored source.
 */
public class HazmatContainerItem extends class_1792 {

    public HazmatContainerItem(class_1792.class_1793 properties) {
        super(properties);
    }



    /** Returns true if this container holds a source. */
    public static boolean isFull(class_1799 stack) {
        // If the stack has no custom data component, the container has never been filled.
        var data = stack.method_57824(class_9334.field_49628);
        if (data == null) return false;
        String source = data.method_57461().method_10558("source");
        return !source.isEmpty();
    }

    /**
     * Empty this container into the clicked slot when it is clicked with an empty cursor.
     */
    @Override
    public boolean method_31566(class_1799 stack, class_1799 cursorStack, class_1735 slot, class_5536 clickAction, class_1657 player, class_5630 slotAccess) {
        // Only an empty cursor can take the Raw item. If the cursor holds anything, the click goes
        // to the default behaviour at the end.
        if(cursorStack.method_7960()){
            var data = stack.method_57824(class_9334.field_49628);

            if (data != null) {
                String source = data.method_57461().method_10558("source");
                if (!source.isEmpty()) {
                    // For example, a source of "void" writes one RAW_VOID_CRYSTAL through
                    // slotAccess, and "thermal" writes one RAW_THERMAL_FLUX.
                    switch (source) {
                        case "thermal" -> slotAccess.method_32332(new class_1799(ModItems.RAW_THERMAL_FLUX));
                        case "void" -> slotAccess.method_32332(new class_1799(ModItems.RAW_VOID_CRYSTAL));
                        case "mineral" -> slotAccess.method_32332(new class_1799(ModItems.RAW_MINERAL_CONVERGENCE));
                    }

                    // Removing "source" and storing the updated data back on the stack makes
                    // isFull and the tooltip report empty, so the same fill cannot be handed out
                    // twice.
                    class_9279 newData = data.method_57451(compoundTag -> {
                        compoundTag.method_10551("source");
                    });
                    stack.method_57379(class_9334.field_49628, newData);
                    // Returning true reports the click as handled, so the default click behaviour
                    // is skipped.
                    return true;
                } else {
                    return super.method_31566(stack, cursorStack, slot, clickAction, player, slotAccess);
                }
            } else {
                return super.method_31566(stack, cursorStack, slot, clickAction, player, slotAccess);
            }

        }
        return super.method_31566(stack, cursorStack, slot, clickAction, player, slotAccess);

    }


    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The stored value picks the translation key. For example, "mineral" becomes
        // message.ommoran_extraction.source_mineral, shown inside the holding line.
        var data = stack.method_57824(class_9334.field_49628);
        if (data != null) {
            String source = data.method_57461().method_10558("source");
            if (!source.isEmpty()) {
                tooltipComponents.add(
                        class_2561.method_43469("message.ommoran_extraction.hazmat_container_holding",
                                class_2561.method_43471("message.ommoran_extraction.source_" + source)
                        ).method_27692(class_124.field_1065)
                );
                // Returning here stops the empty line from also being added below the holding
                // line.
                return;
            }
        }
        tooltipComponents.add(
                class_2561.method_43471("message.ommoran_extraction.hazmat_container_empty")
                        .method_27692(class_124.field_1080)
        );
    }
}
