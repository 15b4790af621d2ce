/*
 * Registers the mod's items when the class initializes: a block item for every block in ModBlocks
 * except HAZARD_SPILL, plain items for the concentrates, and hazmat and container items built from
 * their own classes. Reading ModBlocks fields here initializes ModBlocks first if it has not run
 * yet, so each block is registered before the item that wraps it. Registered ids come from the
 * string arguments, not the field names, and several differ. Renaming a field therefore leaves the
 * id unchanged, while editing a string changes it.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.item.HazmatContainerItem;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.item.SealedContainerItem;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Central registry for all OmmoranExtraction items.
 */
public class ModItems {

    // -----------------------------------------------------------------------
    // Node and shell block items
    // -----------------------------------------------------------------------

    public static final class_1747 OVERWORLD_NODE =
            registerBlockItem("overworld_node", ModBlocks.OVERWORLD_NODE);

    public static final class_1747 NETHER_NODE =
            registerBlockItem("nether_node", ModBlocks.NETHER_NODE);

    public static final class_1747 END_NODE =
            registerBlockItem("end_node", ModBlocks.END_NODE);

    public static final class_1747 OVERWORLD_NODE_SHELL =
            registerBlockItem("overworld_node_shell", ModBlocks.OVERWORLD_NODE_SHELL);

    public static final class_1747 NETHER_NODE_SHELL =
            registerBlockItem("nether_node_shell",    ModBlocks.NETHER_NODE_SHELL);

    public static final class_1747 END_NODE_SHELL =
            registerBlockItem("end_node_shell",       ModBlocks.END_NODE_SHELL);

    // -----------------------------------------------------------------------
    // Machine block items
    // -----------------------------------------------------------------------

    public static final class_1747 GENERATOR =
            registerBlockItem("generator", ModBlocks.GENERATOR);

    public static final class_1747 TRANSFER_NODE =
            registerBlockItem("transfer_node", ModBlocks.TRANSFER_NODE);

    public static final class_1747 EXTRACTOR =
            registerBlockItem("extractor", ModBlocks.EXTRACTOR);

    public static final class_1747 EXTRACTOR_CHASSIS =
            registerBlockItem("extractor_chassis", ModBlocks.EXTRACTOR_CHASSIS);

    public static final class_1747 EXTRACTOR_CHASSIS_ALT =
            registerBlockItem("extractor_chassis_alt", ModBlocks.EXTRACTOR_CHASSIS_ALT);

    /**
     * MONITOR and LOCKER are registered as network_monitor and resource_locker, the same ids as
     * their blocks in ModBlocks.
     */
    public static final class_1747 MONITOR =
            registerBlockItem("network_monitor", ModBlocks.NETWORK_MONITOR);

    public static final class_1747 LOCKER =
            registerBlockItem("resource_locker", ModBlocks.RESOURCE_LOCKER);

    public static final class_1747 OVERCLOCKER =
            registerBlockItem("overclocker", ModBlocks.OVERCLOCKER);

    public static final class_1747 INFINITE_GENERATOR =
            registerBlockItem("infinite_generator", ModBlocks.INFINITE_GENERATOR);

    public static final class_1747 COMBUSTION_GENERATOR =
            registerBlockItem("combustion_generator", ModBlocks.COMBUSTION_GENERATOR);

    public static final class_1747 MAGMA_GENERATOR =
            registerBlockItem("magma_generator", ModBlocks.MAGMA_GENERATOR);

    public static final class_1747 KILL_HARVEST_GENERATOR =
            registerBlockItem("kill_harvest_generator", ModBlocks.KILL_HARVEST_GENERATOR);

    // -----------------------------------------------------------------------
    // Concentrates
    // -----------------------------------------------------------------------

    public static final class_1792 MINERAL_SHARD     = register("mineral_shard",    new class_1792(new class_1792.class_1793()));
    /**
     * Like the mineral shard, each concentrate is a plain class_1792 with a fresh default
     * class_1792.class_1793.
     */
    public static final class_1792 DEEP_CRYSTAL      = register("deep_crystal",     new class_1792(new class_1792.class_1793()));
    public static final class_1792 THERMAL_CORE      = register("thermal_core",     new class_1792(new class_1792.class_1793()));
    /**
     * The field says IGNITE, but the registered id is ignition_fragment.
     */
    public static final class_1792 IGNITE_FRAGMENT   = register("ignition_fragment",new class_1792(new class_1792.class_1793()));
    public static final class_1792 VOID_SHARD        = register("void_shard",       new class_1792(new class_1792.class_1793()));
    public static final class_1792 CRYO_CRYSTAL      = register("cryo_crystal",     new class_1792(new class_1792.class_1793()));

    // -----------------------------------------------------------------------
    // Raw hazmat drops
    // -----------------------------------------------------------------------

    public static final class_1792 RAW_MINERAL_CONVERGENCE  = register("raw_precious_slag",     new HazmatItem(new class_1792.class_1793().method_7889(1)));
    /**
     * The raw drops use HazmatItem with method_7889(1); the first one is registered as
     * raw_precious_slag despite its field name RAW_MINERAL_CONVERGENCE.
     */
    public static final class_1792 RAW_THERMAL_FLUX      = register("raw_thermal_flux",      new HazmatItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RAW_VOID_CRYSTAL      = register("raw_void_crystal",      new HazmatItem(new class_1792.class_1793().method_7889(1)));

    /**
     * The hazmat handler's block item is declared after the raw drops, so it registers after them
     * and before both containers.
     */
    public static final class_1747 HAZMAT_HANDLER =
            registerBlockItem("hazmat_handler", ModBlocks.HAZMAT_HANDLER);
    /**
     * The hazmat container passes 1 to method_7889, while the sealed container passes 16.
     */
    public static final class_1792 HAZMAT_CONTAINER =
            register("hazmat_container", new HazmatContainerItem(new class_1792.class_1793().method_7889(1)));

    public static final class_1792 SEALED_CONTAINER =
            register("sealed_container", new SealedContainerItem(new class_1792.class_1793().method_7889(16)));

    // -----------------------------------------------------------------------
    // Registration helpers
    // -----------------------------------------------------------------------

    public static void register() {}

    /**
     * Builds the id under the ommoran_extraction namespace and returns what
     * class_2378.method_10230 returns for class_7923.field_41178, typed only as class_1792.
     */
    static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("ommoran_extraction", name), item);
    }

    /**
     * Wraps the block in a new class_1747 with default settings and registers it under name. The
     * cast back to class_1747 holds as long as register returns the item it was given; otherwise
     * it throws ClassCastException.
     */
    static class_1747 registerBlockItem(String name, class_2248 block) {
        class_1747 blockItem = new class_1747(block, new class_1792.class_1793());
        return (class_1747) register(name, blockItem);
    }
}
