/*
 * A plain block with no state properties and no block entity; its only added behaviour is two
 * translated tooltip lines, a summary and a detail line.
 */
package com.midadex.ommoran_extraction.block;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_4970;

public class ExtractorChassisBlock extends class_2248 {

    public ExtractorChassisBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        // The keys are fixed, so the language file must hold both extractor_chassis and
        // extractor_chassis_detail entries.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.extractor_chassis")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.extractor_chassis_detail")
                .method_27692(class_124.field_1063));
    }
}
