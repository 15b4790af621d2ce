/*
 * Fabric entry point. onInitialize loads the config and registers sounds, blocks, block entities,
 * items, tabs and features. It then adds worldgen to biomes, hooks server ticks, world ticks and
 * entity deaths into ModRegistries, and registers a reload listener that passes resources of the
 * type class_3264.field_14190 to ExtractionDataLoader. It follows OmmoranExtraction.init but calls
 * ModBlockEntitiesFabric.register() in place of ModBlockEntities.resolve(), after the blocks that
 * the types refer to.
 */
package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.extraction.ExtractionDataLoader;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModCreativeTabs;
import com.midadex.ommoran_extraction.registry.ModFeatures;
import com.midadex.ommoran_extraction.registry.ModItems;
import com.midadex.ommoran_extraction.registry.ModSounds;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

public class OmmoranExtractionFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        init(FabricLoader.getInstance().getConfigDir());

        // Fabric-only worldgen (BiomeModifications API)
        FabricWorldgen.register();

        // ── Tick hooks ────────────────────────────────────────────────────────
        ServerTickEvents.END_SERVER_TICK.register(ModRegistries::onServerTick);
        // END_WORLD_TICK fires once for each server world on every tick, so hazmat ticking runs
        // separately per dimension.
        ServerTickEvents.END_WORLD_TICK.register(ModRegistries::onLevelTick);
        // AFTER_DEATH fires for each living entity death on the server and feeds nearby
        // kill-harvest generators.
        ServerLivingEntityEvents.AFTER_DEATH.register(ModRegistries::onEntityDeath);

        // ── Extraction data (Fabric resource reload) ──────────────────────────
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public class_2960 getFabricId() {
                // The listener id is ommoran_extraction:extraction_data, which Fabric uses to tell
                // reload listeners apart.
                return class_2960.method_60655(OmmoranExtraction.MOD_ID, "extraction_data");
            }

            @Override
            public void method_14491(class_3300 manager) {
                // Called on each reload of these resources and hands the whole resource manager to
                // ExtractionDataLoader.
                ExtractionDataLoader.reload(manager);
            }
        });
    }

    /**
     * Loads config and runs the Fabric registrations.
     */
    public static void init(Path configDir) {
        ModConfig.load(configDir);
        registerFabric();
        OmmoranExtraction.LOGGER.info("For Rock and Stone!");
    }

    /** Fabric registrations for sounds, blocks, block entities, items, tabs and features. */
    public static void registerFabric() {
        ModSounds.register();
        ModBlocks.register();
        // This runs after blocks because the types refer to the block fields.
        ModBlockEntitiesFabric.register();
        ModItems.register();
        ModCreativeTabs.register();
        ModFeatures.register();
    }
}
