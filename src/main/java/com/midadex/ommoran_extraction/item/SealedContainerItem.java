/*
 * Shows a sealed container's stored "source" value in its tooltip and adds a fixed info line after
 * it.
 */
package com.midadex.ommoran_extraction.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

/**
 * Sealed Container — stores which source it was made from in its custom data
 * and shows it in the tooltip.
 */
public class SealedContainerItem extends class_1792 {

    public SealedContainerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                 List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        var customData = stack.method_57824(class_9334.field_49628);
        if (customData != null) {
            // An empty value adds no source line. The tooltip then shows only the info line.
            String source = customData.method_57461().method_10558("source");
            if (!source.isEmpty()) {
                // The source picks the inner translation key. For example, "thermal" becomes
                // message.ommoran_extraction.source_thermal inside the sealed_source line.
                tooltipComponents.add(
                        class_2561.method_43469("message.ommoran_extraction.sealed_source",
                                class_2561.method_43471("message.ommoran_extraction.source_" + source)
                        ).method_27692(class_124.field_1080)
                );
            }
        }

        // This line is added on every call, whether or not a source was found.
        tooltipComponents.add(
                class_2561.method_43471("message.ommoran_extraction.sealed_info")
                        .method_27692(class_124.field_1060)
        );
    }
}
