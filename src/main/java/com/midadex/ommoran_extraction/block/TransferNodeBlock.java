/*
 * Defines a plain block with no state, block entity or interaction of its own, which only adds two
 * tooltip lines.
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

public class TransferNodeBlock extends class_2248 {

    public TransferNodeBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 type) {
        // The override does not call super, so the tooltip holds only these two lines, the first
        // styled with field_1080 and the detail with field_1063.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.transfer_node")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.transfer_node_detail")
            .method_27692(class_124.field_1063));
    }
}
