/*
 * Creates the mod's block entity types and registers each one in the vanilla block entity registry
 * under the mod id. Each result is stored in the matching public static field of ModBlockEntities,
 * so other code reads the registered instance. Every type pairs a constructor reference with the
 * block or blocks it may attach to, so ModBlocks must already be filled in. The Fabric startup
 * path calls register() where the common path calls ModBlockEntities.resolve().
 */
package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.block.entity.CombustionGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.HazardSpillBlockEntity;
import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.block.entity.InfiniteGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.KillHarvestGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.MagmaGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Keeps no state of its own; every result is written to a ModBlockEntities field.
 */
public class ModBlockEntitiesFabric {

    /**
     * Every statement follows the same pattern: registry name, constructor reference, owning
     * block. A new machine needs a line here, a block in ModBlocks and a field in
     * ModBlockEntities.
     */
    public static void register() {
        // Build each type with class_2592.method_20528, then register the built type
        ModBlockEntities.NETWORK_MONITOR = register("network_monitor",
                class_2591.class_2592.method_20528(NetworkMonitorBlockEntity::new, ModBlocks.NETWORK_MONITOR).build());

        // The registry name string and the ModBlockEntities field are matched by hand, so renaming
        // one leaves the other unchanged. This id becomes ommoran_extraction:hazmat_handler.
        ModBlockEntities.HAZMAT_HANDLER = register("hazmat_handler",
                class_2591.class_2592.method_20528(HazmatHandlerBlockEntity::new, ModBlocks.HAZMAT_HANDLER).build());

        ModBlockEntities.RESOURCE_LOCKER = register("resource_locker",
                class_2591.class_2592.method_20528(ResourceLockerBlockEntity::new, ModBlocks.RESOURCE_LOCKER).build());

        ModBlockEntities.HAZARD_SPILL = register("hazard_spill",
                class_2591.class_2592.method_20528(HazardSpillBlockEntity::new, ModBlocks.HAZARD_SPILL).build());

        ModBlockEntities.KILL_HARVEST_GENERATOR = register("kill_harvest_generator",
                class_2591.class_2592.method_20528(KillHarvestGeneratorBlockEntity::new, ModBlocks.KILL_HARVEST_GENERATOR).build());

        ModBlockEntities.MAGMA_GENERATOR = register("magma_generator",
                class_2591.class_2592.method_20528(MagmaGeneratorBlockEntity::new, ModBlocks.MAGMA_GENERATOR).build());

        ModBlockEntities.COMBUSTION_GENERATOR = register("combustion_generator",
                class_2591.class_2592.method_20528(CombustionGeneratorBlockEntity::new, ModBlocks.COMBUSTION_GENERATOR).build());

        ModBlockEntities.INFINITE_GENERATOR = register("infinite_generator",
                class_2591.class_2592.method_20528(InfiniteGeneratorBlockEntity::new, ModBlocks.INFINITE_GENERATOR).build());

        ModBlockEntities.EXTRACTOR = register("extractor",
                class_2591.class_2592.method_20528(ExtractorBlockEntity::new, ModBlocks.EXTRACTOR).build());

        // GENERATOR is a type of its own beside the magma, combustion, infinite and kill-harvest
        // types, so an identity check against one of them does not match the others.
        ModBlockEntities.GENERATOR = register("generator",
                class_2591.class_2592.method_20528(GeneratorBlockEntity::new, ModBlocks.GENERATOR).build());

        // One extraction node type serves all three node blocks, so a node block added later has
        // to join this list to get a block entity.
        ModBlockEntities.EXTRACTION_NODE = register("extraction_node",
                class_2591.class_2592.method_20528(
                        ExtractionNodeBlockEntity::new,
                        ModBlocks.OVERWORLD_NODE,
                        ModBlocks.NETHER_NODE,
                        ModBlocks.END_NODE).build());
    }

    /**
     * Registers a BlockEntityType with the vanilla registry API.
     */
    static <T extends class_2591<?>> T register(String name, T value) {
        // The registry hands back the value it was given, with the caller's type T. The id has the
        // form mod id, colon, name, so each name must be unique within this mod.
        return class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655(OmmoranExtraction.MOD_ID, name),
                value);
    }
}
