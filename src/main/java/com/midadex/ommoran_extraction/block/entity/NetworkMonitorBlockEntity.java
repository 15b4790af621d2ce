/*
 * Periodically surveys the extraction network around the monitor on the server and keeps a summary
 * of it in public fields for display. The static serverTick counts ticks. Every REFRESH_INTERVAL
 * ticks, it asks ExtractionNetwork for the generators, resource lockers, overclockers, hazmat
 * handlers and extractors within the configured transfer-node range, tallies each group and
 * overwrites the matching fields. It then marks the entity for saving and pushes a block update.
 * The NBT writer serialises every summary field, and both the update packet and the initial chunk
 * data are built from that NBT, so the reader rebuilds the same numbers wherever the entity is
 * loaded.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.network.ExtractionNetwork;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Fields are public and replaced as a whole on each refresh; between refreshes they hold the last
 * snapshot, and a loaded copy holds whatever the last read NBT contained.
 */
public class NetworkMonitorBlockEntity extends class_2586 {

    private static final int REFRESH_INTERVAL = 40; // 2 seconds

    // Energy
    public int totalCurrentEnergy = 0;
    public int totalMaxEnergy     = 0;
    /**
     * Set when any infinite generator is found, since those add nothing to the two energy sums.
     */
    public boolean hasInfiniteGen  = false;
    public int energyDrainPerTick  = 0; // cached from ExtractorBlockEntity
    public int energyInputPerTick  = 0; // total input rate across network generators

    // Generators
    public int genTotal           = 0;
    /**
     * Generators matching none of the specific subclasses count as basic; each generator lands in
     * exactly one counter, so genTotal, the list size, equals the sum of the five.
     */
    public int genBasic           = 0;
    public int genInfinite        = 0;
    public int genCombustion      = 0;
    public int genMagma           = 0;
    public int genKillHarvest     = 0;

    // Resource Lockers
    public int lockerCount        = 0;
    /**
     * Counts non-empty slots, not items: a slot holding one item counts the same as a full one.
     */
    public int lockerUsedSlots    = 0;
    public int lockerTotalSlots   = 0;

    // Overclockers
    public int overclockerTotal   = 0;
    public int overclockerActive  = 0;

    // Hazmat Handlers
    public int hazmatTotal        = 0;
    /**
     * Handlers whose block state currently has HOLDING set.
     */
    public int hazmatHolding      = 0;

    // Extraction
    public int extractorCount     = 0;
    public int extractionPhase    = 0; // phase ordinal of first extractor in network
    public int extractionProgress = 0;
    public int extractionDepth    = 0;

    /**
     * Not saved in NBT, so after a load the first refresh comes on the 40th tick, then the 80th,
     * 120th and so on.
     */
    private int tickCounter = 0;

    public NetworkMonitorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.NETWORK_MONITOR, pos, state);
    }

    /**
     * Returns early on 39 of every 40 ticks; on a refresh each group is tallied in locals first
     * and then copied into the fields, replacing the previous snapshot rather than adding to it.
     */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, NetworkMonitorBlockEntity be) {
        be.tickCounter++;
        if (be.tickCounter % REFRESH_INTERVAL != 0) return;

        // The same range is passed to every network query below.
        int range = ModConfig.get().transferNodeMaxRange;

        // ── Generators ───────────────────────────────────────────────────────
        List<GeneratorBlockEntity> generators =
                ExtractionNetwork.findGenerators(world, pos, range);
        int curEnergy = 0, maxEnergy = 0;
        boolean infinite = false;
        int cntBasic = 0, cntInfinite = 0, cntCombustion = 0, cntMagma = 0, cntKill = 0;
        int inputRate = 0;
        // Example: one combustion generator at 500/1000 and one basic at 200/400 give 700 current
        // and 1400 max, and only the combustion generator's input rate is added.
        for (GeneratorBlockEntity gen : generators) {
            // Infinite generators set the flag but contribute no stored, max or input energy.
            if (gen instanceof InfiniteGeneratorBlockEntity) {
                infinite = true;
                cntInfinite++;
            } else if (gen instanceof CombustionGeneratorBlockEntity) {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntCombustion++;
                inputRate += gen.getEnergyInputRate();
            } else if (gen instanceof MagmaGeneratorBlockEntity) {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntMagma++;
                inputRate += gen.getEnergyInputRate();
            } else if (gen instanceof KillHarvestGeneratorBlockEntity) {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntKill++;
                inputRate += gen.getEnergyInputRate();
            } else {
                // Basic generators add stored and max energy but no input rate.
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntBasic++;
            }
        }
        be.energyInputPerTick = inputRate;
        be.totalCurrentEnergy = curEnergy;
        be.totalMaxEnergy     = maxEnergy;
        be.hasInfiniteGen     = infinite;
        be.genTotal           = generators.size();
        be.genBasic           = cntBasic;
        be.genInfinite        = cntInfinite;
        be.genCombustion      = cntCombustion;
        be.genMagma           = cntMagma;
        be.genKillHarvest     = cntKill;

        // ── Resource Lockers ─────────────────────────────────────────────────
        List<ResourceLockerBlockEntity> lockers =
                ExtractionNetwork.findResourceLockers(world, pos, range);
        int usedSlots = 0;
        for (ResourceLockerBlockEntity locker : lockers) {
            // Walks every slot through the inventory interface; for example, 10 filled slots
            // across two lockers report 10 used of 54.
            for (int i = 0; i < locker.method_5439(); i++) {
                if (!locker.method_5438(i).method_7960()) usedSlots++;
            }
        }
        be.lockerCount      = lockers.size();
        be.lockerUsedSlots  = usedSlots;
        // Every locker has SLOTS slots. For example, 3 lockers give 81 total slots.
        be.lockerTotalSlots = lockers.size() * ResourceLockerBlockEntity.SLOTS;

        // ── Overclockers ─────────────────────────────────────────────────────
        int[] overclockers = ExtractionNetwork.countOverclockers(world, pos, range);
        // Index 0 is read as the total count and index 1 as the active count.
        be.overclockerTotal  = overclockers[0];
        be.overclockerActive = overclockers[1];

        // ── Hazmat Handlers ──────────────────────────────────────────────────
        List<HazmatHandlerBlockEntity> handlers =
                ExtractionNetwork.findHazmatHandlers(world, pos, range);
        int holding = 0;
        for (HazmatHandlerBlockEntity h : handlers) {
            // Reads the block state at the handler's position rather than any field on the handler
            // entity.
            if (world.method_8320(h.method_11016()).method_11654(HazmatHandlerBlock.HOLDING)) holding++;
        }
        be.hazmatTotal   = handlers.size();
        be.hazmatHolding = holding;

        // ── Extractor ────────────────────────────────────────────────────────
        List<ExtractorBlockEntity> extractors =
                ExtractionNetwork.findExtractors(world, pos, range);
        be.extractorCount = extractors.size();
        // Only the first extractor in the returned list is reported, even when extractorCount is
        // above one.
        if (!extractors.isEmpty()) {
            ExtractorBlockEntity ext = extractors.get(0);
            be.extractionPhase    = ext.getPhase().ordinal();
            be.extractionProgress = ext.getExtractionProgress();
            be.extractionDepth    = ext.getNodeDepth();
            be.energyDrainPerTick  = ext.getLastEnergyDrain();
        } else {
            be.extractionPhase    = ExtractionPhase.INACTIVE.ordinal();
            be.extractionProgress = 0;
            be.extractionDepth    = 0;
            be.energyDrainPerTick = 0;
        }

        // Marks the entity for saving so the new snapshot is persisted.
        be.method_5431();
        // flag 2: notify listeners so clients receive the refreshed data
        world.method_8413(pos, state, state, 2);
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 reg) {
        // Every summary field is written; the update packet and the initial chunk data reuse this
        // tag, so this list decides what a client can show.
        super.method_11007(nbt, reg);
        nbt.method_10569("curEnergy",       totalCurrentEnergy);
        nbt.method_10569("maxEnergy",       totalMaxEnergy);
        nbt.method_10556("infinite",        hasInfiniteGen);
        nbt.method_10569("drain",           energyDrainPerTick);
        nbt.method_10569("input",           energyInputPerTick);
        nbt.method_10569("genTotal",        genTotal);
        nbt.method_10569("genBasic",        genBasic);
        nbt.method_10569("genInfinite",     genInfinite);
        nbt.method_10569("genCombustion",   genCombustion);
        nbt.method_10569("genMagma",        genMagma);
        nbt.method_10569("genKill",         genKillHarvest);
        nbt.method_10569("lockers",         lockerCount);
        nbt.method_10569("lockerUsed",      lockerUsedSlots);
        nbt.method_10569("lockerTotal",     lockerTotalSlots);
        nbt.method_10569("overcTotal",      overclockerTotal);
        nbt.method_10569("overcActive",     overclockerActive);
        nbt.method_10569("hazmatTotal",     hazmatTotal);
        nbt.method_10569("hazmatHold",      hazmatHolding);
        nbt.method_10569("extCount",        extractorCount);
        nbt.method_10569("extPhase",        extractionPhase);
        nbt.method_10569("extProgress",     extractionProgress);
        nbt.method_10569("extDepth",        extractionDepth);
    }

    @Override
    public void method_11014(class_2487 nbt, class_7225.class_7874 reg) {
        // Keys must match the writer exactly; a key that is absent reads as 0 or false, leaving
        // that figure empty.
        super.method_11014(nbt, reg);
        totalCurrentEnergy  = nbt.method_10550("curEnergy");
        totalMaxEnergy      = nbt.method_10550("maxEnergy");
        hasInfiniteGen      = nbt.method_10577("infinite");
        energyDrainPerTick  = nbt.method_10550("drain");
        energyInputPerTick  = nbt.method_10550("input");
        genTotal            = nbt.method_10550("genTotal");
        genBasic            = nbt.method_10550("genBasic");
        genInfinite         = nbt.method_10550("genInfinite");
        genCombustion       = nbt.method_10550("genCombustion");
        genMagma            = nbt.method_10550("genMagma");
        genKillHarvest      = nbt.method_10550("genKill");
        lockerCount         = nbt.method_10550("lockers");
        lockerUsedSlots     = nbt.method_10550("lockerUsed");
        lockerTotalSlots    = nbt.method_10550("lockerTotal");
        overclockerTotal    = nbt.method_10550("overcTotal");
        overclockerActive   = nbt.method_10550("overcActive");
        hazmatTotal         = nbt.method_10550("hazmatTotal");
        hazmatHolding       = nbt.method_10550("hazmatHold");
        extractorCount      = nbt.method_10550("extCount");
        extractionPhase     = nbt.method_10550("extPhase");
        extractionProgress  = nbt.method_10550("extProgress");
        extractionDepth     = nbt.method_10550("extDepth");
    }

    @Nullable
    public class_2622 toUpdatePacket() {
        // The packet carries the tag that method_16887 below returns for this entity.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 reg) {
        // Returns the full tag from the writer above, so chunk data carries every summary field.
        return method_38244(reg);
    }

    @Nullable @Override
    public class_2596 method_38235() {
        // Delegates so the game's update sync sends the same full-tag packet.
        return toUpdatePacket();
    }
}
