package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.block.entity.KillHarvestGeneratorBlockEntity;
import com.midadex.ommoran_extraction.extraction.DeferredParticleTask;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModCreativeTabs;
import com.midadex.ommoran_extraction.registry.ModFeatures;
import com.midadex.ommoran_extraction.registry.ModItems;
import com.midadex.ommoran_extraction.registry.ModSounds;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ModRegistries {

    // ── Common registration ───────────────────────────────────────────────────

    public static void registerCommon() {
        // The order matters: blocks come before items and block entity types, which refer to them.
        ModSounds.register();
        ModBlocks.register();
        // This only resolves the fields; it does not register types. On Fabric those fields are
        // set by ModBlockEntitiesFabric.
        ModBlockEntities.resolve();
        ModItems.register();
        ModCreativeTabs.register();
        ModFeatures.register();
    }

    // ── Tick hooks ────────────────────────────────────────────────────────────

    /** Called at the end of every server tick to drive the DeferredParticleTask queue. */
    public static void onServerTick(MinecraftServer server) {
        DeferredParticleTask.onServerTick(server);
    }

    /** Called at the end of every server-world tick to tick hazmat items in that world. */
    public static void onLevelTick(class_3218 level) {
        HazmatItem.tickWorldHazmats(level);
    }

    /** Called on every entity death to notify nearby Kill/Harvest Generators. */
    public static void onEntityDeath(class_1309 entity, class_1282 damageSource) {
        // Notify Kill/Harvest Generators within 12 blocks of the kill
        double rSq = KillHarvestGeneratorBlockEntity.HARVEST_RADIUS * KillHarvestGeneratorBlockEntity.HARVEST_RADIUS;
        // Only generators in LOADED are checked, so a generator that is not in that list never
        // hears about kills.
        for (var gen : KillHarvestGeneratorBlockEntity.LOADED) {
            // Skips removed generators and generators in another world, since distance between
            // worlds has no meaning.
            if (gen.method_11015() || gen.method_10997() != entity.method_37908()) continue;
            class_2338 gp = gen.method_11016();
            // The +0.5 measures from the block centre. For example, a block at (0,64,0) and an
            // entity at (3.5,64.5,4.5) are 5 apart, which is within the range.
            double dx = gp.method_10263() + 0.5 - entity.method_23317();
            double dy = gp.method_10264() + 0.5 - entity.method_23318();
            double dz = gp.method_10260() + 0.5 - entity.method_23321();
            // Compares squared distances to avoid a square root.
            if (dx*dx + dy*dy + dz*dz <= rSq) {
                gen.onNearbyKill(entity);
            }
        }
    }
}
