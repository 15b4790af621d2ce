/*
 * Creates and registers every block of the mod during class initialization: each static final
 * field builds a block, hands it to register with a name, and keeps the returned value. Java runs
 * these initializers top to bottom the first time the class is touched, so registration happens
 * once and in declaration order. The empty register() method's only effect is to cause that first
 * touch, and any earlier field access, such as from ModItems, does the same. Machine blocks take
 * settings from a chained class_4970.class_2251 builder, and several pass method_9631 a function
 * of the block state.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.block.CombustionGeneratorBlock;
import com.midadex.ommoran_extraction.block.EndNodeBlock;
import com.midadex.ommoran_extraction.block.EndNodeShellBlock;
import com.midadex.ommoran_extraction.block.ExtractorBlock;
import com.midadex.ommoran_extraction.block.ExtractorChassisBlock;
import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.block.HazardSpillBlock;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.block.InfiniteGeneratorBlock;
import com.midadex.ommoran_extraction.block.KillHarvestGeneratorBlock;
import com.midadex.ommoran_extraction.block.MagmaGeneratorBlock;
import com.midadex.ommoran_extraction.block.NetherNodeBlock;
import com.midadex.ommoran_extraction.block.NetherNodeShellBlock;
import com.midadex.ommoran_extraction.block.NetworkMonitorBlock;
import com.midadex.ommoran_extraction.block.OverclockerBlock;
import com.midadex.ommoran_extraction.block.OverworldNodeBlock;
import com.midadex.ommoran_extraction.block.OverworldNodeShellBlock;
import com.midadex.ommoran_extraction.block.ResourceLockerBlock;
import com.midadex.ommoran_extraction.block.TransferNodeBlock;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Central registry for all OmmoranExtraction blocks.
 */
public class ModBlocks {
    /**
     * These six are built with no-argument constructors, so nothing here configures them.
     */
    public static final class_2248 OVERWORLD_NODE = register("overworld_node", new OverworldNodeBlock());
    public static final class_2248 NETHER_NODE    = register("nether_node",    new NetherNodeBlock());
    public static final class_2248 END_NODE       = register("end_node",       new EndNodeBlock());
    public static final class_2248 OVERWORLD_NODE_SHELL = register("overworld_node_shell", new OverworldNodeShellBlock());
    public static final class_2248 NETHER_NODE_SHELL    = register("nether_node_shell",    new NetherNodeShellBlock());
    public static final class_2248 END_NODE_SHELL       = register("end_node_shell",       new EndNodeShellBlock());

    /**
     * The function passed to method_9631 yields 4 when the state's GeneratorBlock.ACTIVE value is
     * true and 0 otherwise, so it depends on the state carrying that property.
     */
    public static final class_2248 GENERATOR = register(
            "generator",
            new GeneratorBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f)
                    .method_29292()
                    .method_9631(state -> state.method_11654(GeneratorBlock.ACTIVE) ? 4 : 0))
    );
    public static final class_2248 TRANSFER_NODE = register("transfer_node",
            new TransferNodeBlock(class_4970.class_2251.method_9637().method_9629(2.0f, 4.0f).method_29292())
    );
    /**
     * Same builder values as the generator, but the method_9631 function reads
     * ExtractorBlock.ACTIVE and yields 6 or 0.
     */
    public static final class_2248 EXTRACTOR = register(
            "extractor",
            new ExtractorBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f).method_29292()
                    .method_9631(state -> state.method_11654(ExtractorBlock.ACTIVE) ? 6 : 0))
    );

    /**
     * Both chassis entries use the same class with identical settings; only the registered name
     * tells them apart.
     */
    public static final class_2248 EXTRACTOR_CHASSIS = register(
            "extractor_chassis",
            new ExtractorChassisBlock(class_4970.class_2251.method_9637().method_9629(3.0f, 6.0f).method_29292())
    );
    public static final class_2248 EXTRACTOR_CHASSIS_ALT = register(
            "extractor_chassis_alt",
            new ExtractorChassisBlock(class_4970.class_2251.method_9637().method_9629(3.0f, 6.0f).method_29292())
    );

    /**
     * This and the next three generators all read GeneratorBlock.ACTIVE from their states: 15 or 0
     * here, 8 or 0 for combustion, and 10 or 0 for kill harvest.
     */
    public static final class_2248 INFINITE_GENERATOR = register(
            "infinite_generator",
            new InfiniteGeneratorBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f)
                    .method_29292()
                    .method_9631(state -> state.method_11654(GeneratorBlock.ACTIVE) ? 15 : 0))
    );

    public static final class_2248 COMBUSTION_GENERATOR = register(
            "combustion_generator",
            new CombustionGeneratorBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f)
                    .method_29292()
                    .method_9631(state -> state.method_11654(GeneratorBlock.ACTIVE) ? 8 : 0))
    );

    /**
     * The magma generator's function yields 12 when active and still yields 2 when inactive.
     */
    public static final class_2248 MAGMA_GENERATOR = register(
            "magma_generator",
            new MagmaGeneratorBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f)
                    .method_29292()
                    .method_9631(state -> state.method_11654(GeneratorBlock.ACTIVE) ? 12 : 2))
    );

    public static final class_2248 KILL_HARVEST_GENERATOR = register(
            "kill_harvest_generator",
            new KillHarvestGeneratorBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f)
                    .method_29292()
                    .method_9631(state -> state.method_11654(GeneratorBlock.ACTIVE) ? 10 : 0))
    );

    public static final class_2248 OVERCLOCKER = register(
            "overclocker",
            new OverclockerBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 6f)
                    .method_29292()
                    .method_9631(state -> state.method_11654(OverclockerBlock.ACTIVE) ? 8 : 0))
    );

    /**
     * The second builder value is 1200 here, against 6 for most machines. The method_9631 function
     * keys on HOLDING instead of ACTIVE, giving 8 or 2.
     */
    public static final class_2248 HAZMAT_HANDLER = register(
            "hazmat_handler",
            new HazmatHandlerBlock(class_4970.class_2251.method_9637()
                    .method_9629(4f, 1200f)
                    .method_29292()
                    .method_9631(s -> s.method_11654(HazmatHandlerBlock.HOLDING) ? 8 : 2))
    );
    /**
     * The network monitor and hazard spill pass method_9631 functions that ignore the state and
     * always yield 3 and 4 respectively.
     */
    public static final class_2248 NETWORK_MONITOR = register("network_monitor", new NetworkMonitorBlock(class_4970.class_2251.method_9637().method_9629(3.0f, 6.0f).method_29292()
            .method_9631(state -> 3)));

    public static final class_2248 RESOURCE_LOCKER = register("resource_locker", new ResourceLockerBlock(class_4970.class_2251.method_9637().method_9629(3.0f, 6.0f).method_29292()));
    /**
     * Of all the blocks built from method_9637, the hazard spill is the only one whose chain
     * leaves out method_29292.
     */
    public static final class_2248 HAZARD_SPILL = register(
            "hazard_spill",
            new HazardSpillBlock(class_4970.class_2251.method_9637()
                    .method_9629(3f, 1200f)
                    .method_9631(state -> 4))
    );

    public static void register() {}

    /**
     * Builds the id from the fixed namespace ommoran_extraction plus name, passes it with the
     * block to class_2378.method_10230 on class_7923.field_41175, and returns that call's result
     * typed as class_2248.
     */
    static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("ommoran_extraction", name), block);
    }
}
