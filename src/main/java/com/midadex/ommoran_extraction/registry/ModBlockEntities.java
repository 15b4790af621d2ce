/*
 * Holds class_2591 handles for the mod's block entity classes in two layers: a Supplier per
 * entity, and a plain field that caches what that supplier returns. The plain fields have no
 * initializer and stay null until resolve copies each supplier's value into them. So every *_SUP
 * field must be set first, resolve called next, and only then may EXTRACTION_NODE and its siblings
 * be read.
 */
package com.midadex.ommoran_extraction.registry;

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

import java.util.function.Supplier;

import net.minecraft.class_2591;

public class ModBlockEntities {

    /**
     * Read these plain fields only after resolve has run; before that each one is null, even if
     * its supplier is already set.
     */
    public static class_2591<ExtractionNodeBlockEntity> EXTRACTION_NODE;
    public static class_2591<GeneratorBlockEntity>      GENERATOR;
    public static class_2591<ExtractorBlockEntity>      EXTRACTOR;
    public static class_2591<InfiniteGeneratorBlockEntity>      INFINITE_GENERATOR;
    public static class_2591<CombustionGeneratorBlockEntity>  COMBUSTION_GENERATOR;
    public static class_2591<MagmaGeneratorBlockEntity>       MAGMA_GENERATOR;
    public static class_2591<KillHarvestGeneratorBlockEntity> KILL_HARVEST_GENERATOR;
    public static class_2591<HazmatHandlerBlockEntity>        HAZMAT_HANDLER;
    public static class_2591<NetworkMonitorBlockEntity> NETWORK_MONITOR;
    public static class_2591<ResourceLockerBlockEntity> RESOURCE_LOCKER;
    public static class_2591<HazardSpillBlockEntity> HAZARD_SPILL;
    /**
     * Nothing in this class assigns the suppliers, so each must hold a non-null Supplier before
     * resolve runs; resolve calls get on each one exactly once.
     */
    public static Supplier<class_2591<ExtractionNodeBlockEntity>> EXTRACTION_NODE_SUP;
    public static Supplier<class_2591<GeneratorBlockEntity>> GENERATOR_SUP;
    public static Supplier<class_2591<ExtractorBlockEntity>> EXTRACTOR_SUP;
    public static Supplier<class_2591<InfiniteGeneratorBlockEntity>> INFINITE_GENERATOR_SUP;
    public static Supplier<class_2591<CombustionGeneratorBlockEntity>> COMBUSTION_GENERATOR_SUP;
    public static Supplier<class_2591<MagmaGeneratorBlockEntity>> MAGMA_GENERATOR_SUP;
    public static Supplier<class_2591<KillHarvestGeneratorBlockEntity>> KILL_HARVEST_GENERATOR_SUP;
    public static Supplier<class_2591<HazmatHandlerBlockEntity>> HAZMAT_HANDLER_SUP;
    public static Supplier<class_2591<ResourceLockerBlockEntity>> RESOURCE_LOCKER_SUP;
    public static Supplier<class_2591<HazardSpillBlockEntity>> HAZARD_SPILL_SUP;
    public static Supplier<class_2591<NetworkMonitorBlockEntity>> NETWORK_MONITOR_SUP;
    /**
     * Copies the suppliers in a fixed order that differs from declaration order for the last three
     * entries. A null supplier throws NullPointerException at its own line, leaving that field and
     * every later one null. Calling resolve again re-reads every supplier and overwrites the
     * cached values.
     */
    public static void resolve() {
        EXTRACTION_NODE = EXTRACTION_NODE_SUP.get();
         GENERATOR = GENERATOR_SUP.get();
         EXTRACTOR = EXTRACTOR_SUP.get();
         INFINITE_GENERATOR = INFINITE_GENERATOR_SUP.get();
        COMBUSTION_GENERATOR = COMBUSTION_GENERATOR_SUP.get();
        MAGMA_GENERATOR = MAGMA_GENERATOR_SUP.get();
        KILL_HARVEST_GENERATOR = KILL_HARVEST_GENERATOR_SUP.get();
        HAZMAT_HANDLER = HAZMAT_HANDLER_SUP.get();
        RESOURCE_LOCKER = RESOURCE_LOCKER_SUP.get();
        HAZARD_SPILL = HAZARD_SPILL_SUP.get();
        NETWORK_MONITOR = NETWORK_MONITOR_SUP.get();
    }
}
