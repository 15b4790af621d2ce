/*
 * Registers one item group and uses the rpgMode flag in ModConfig to decide which items it lists
 * and which item is its icon. Both the icon and the entry list are supplied as lambdas, so the
 * config is read each time they run rather than once at class initialization.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.ModConfig;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModCreativeTabs {
    /**
     * In rpg mode the icon supplier returns the overworld node item; otherwise it returns the
     * extractor.
     */
    public static final class_1761 MAIN = class_2378.method_10230(class_7923.field_44687, class_2960.method_60655("ommoran_extraction", "main"), class_1761.method_47307(class_1761.class_7915.field_41049, 3)
            .method_47321(class_2561.method_43471("itemGroup.ommoran_extraction.main"))
            .method_47320(() -> new class_1799(ModConfig.get().rpgMode ? ModItems.OVERWORLD_NODE : ModItems.EXTRACTOR))
            .method_47317((params, output) -> populateTab(output))
            .method_47324());
    public static void populateTab(class_1761.class_7704 output) {
        // The flag is read once per call, so a whole pass uses one mode even if the config changes
        // partway through.
        boolean rpg = ModConfig.get().rpgMode;
        output.method_45421(ModItems.OVERWORLD_NODE); output.method_45421(ModItems.NETHER_NODE); output.method_45421(ModItems.END_NODE);
        output.method_45421(ModItems.OVERWORLD_NODE_SHELL); output.method_45421(ModItems.NETHER_NODE_SHELL); output.method_45421(ModItems.END_NODE_SHELL);

        // With rpg off, the machine items are added between the node entries and the concentrates;
        // with it on, all of them are left out.
        if (!rpg) {
            // Outside RPG mode — generators, extractor parts and utility machines.
            output.method_45421(ModItems.GENERATOR);
            output.method_45421(ModItems.COMBUSTION_GENERATOR);
            output.method_45421(ModItems.MAGMA_GENERATOR);
            output.method_45421(ModItems.KILL_HARVEST_GENERATOR);
            output.method_45421(ModItems.INFINITE_GENERATOR);
            output.method_45421(ModItems.TRANSFER_NODE);
            output.method_45421(ModItems.EXTRACTOR);
            output.method_45421(ModItems.EXTRACTOR_CHASSIS);
            output.method_45421(ModItems.EXTRACTOR_CHASSIS_ALT);
            output.method_45421(ModItems.OVERCLOCKER);
            output.method_45421(ModItems.HAZMAT_HANDLER);
            output.method_45421(ModItems.LOCKER);
            output.method_45421(ModItems.MONITOR);
        }
        output.method_45421(ModItems.MINERAL_SHARD);
        output.method_45421(ModItems.DEEP_CRYSTAL);
        output.method_45421(ModItems.THERMAL_CORE);
        output.method_45421(ModItems.IGNITE_FRAGMENT);
        output.method_45421(ModItems.VOID_SHARD);
        output.method_45421(ModItems.CRYO_CRYSTAL);
        output.method_45421(ModItems.RAW_MINERAL_CONVERGENCE);
        output.method_45421(ModItems.RAW_THERMAL_FLUX);
        output.method_45421(ModItems.RAW_VOID_CRYSTAL);
        // The hazmat container is the only item outside the machine block hidden in rpg mode; the
        // sealed container is always listed.
        if (!rpg) output.method_45421(ModItems.HAZMAT_CONTAINER);
        output.method_45421(ModItems.SEALED_CONTAINER);
    }

    public static void register() {}
}
