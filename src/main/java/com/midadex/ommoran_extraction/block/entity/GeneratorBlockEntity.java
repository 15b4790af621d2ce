/*
 * Holds an integer energy buffer for a generator block, capped by getMaxEnergy so subclasses can
 * raise the cap. Energy enters through handCrank or the protected addEnergy and leaves through
 * drainEnergy, and each change marks the entity for saving. serverTick only mirrors the buffer
 * onto the block's ACTIVE property. The buffer is stored in the tag under "storedEnergy", and the
 * same data reaches clients through the update packet and update tag.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class GeneratorBlockEntity extends class_2586 {

    /**
     * Base cap only; all clamping goes through getMaxEnergy, so a subclass that overrides it
     * changes the cap without touching this constant.
     */
    private static final int MAX_ENERGY     = 2000;
    private static final int HAND_CRANK_GAIN = 200; // energy per crank

    /**
     * Protected so subclass ticks can read the buffer directly when deciding ACTIVE.
     */
    protected int storedEnergy = 0;

    // -------------------------------------------------------------------------
    // Constructor — subclasses pass their own BE type via protected constructor
    // -------------------------------------------------------------------------

    public GeneratorBlockEntity(class_2338 pos, class_2680 state) {
        // The public constructor fixes the GENERATOR type; subclasses go through the protected
        // constructor with their own registered type.
        this(ModBlockEntities.GENERATOR, pos, state);
    }

    protected GeneratorBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    // -------------------------------------------------------------------------
    // Tick — keeps the ACTIVE blockstate in sync with stored energy
    // -------------------------------------------------------------------------

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
                                  GeneratorBlockEntity be) {
        // ACTIVE means at least one unit is stored: 0 gives false, 1 gives true.
        boolean shouldBeActive = be.storedEnergy > 0;
        // Writes the state only when it differs, so a steady buffer causes no block update on each
        // tick.
        if (state.method_11654(GeneratorBlock.ACTIVE) != shouldBeActive) {
            level.method_8652(pos, state.method_11657(GeneratorBlock.ACTIVE, shouldBeActive), 3);
        }
    }

    // -------------------------------------------------------------------------
    // Hand crank
    // -------------------------------------------------------------------------

    public void handCrank() {
        // With the base cap, a crank at 1900 stored gives 2000, not 2100.
        storedEnergy = Math.min(storedEnergy + HAND_CRANK_GAIN, getMaxEnergy());
        method_5431();
        // Pushes a block update with the unchanged state so clients refresh the stored value;
        // skipped when the entity has no level yet.
        if (field_11863 != null) field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    // -------------------------------------------------------------------------
    // Energy output
    // -------------------------------------------------------------------------

    public int drainEnergy(int requested) {
        // Hands out no more than is stored: 150 stored and 200 requested returns 150 and leaves 0.
        int taken = Math.min(storedEnergy, requested);
        storedEnergy -= taken;
        // An empty drain returns 0 without marking the entity changed.
        if (taken > 0) method_5431();
        return taken;
    }

    public int getStoredEnergy() { return storedEnergy; }
    public int getMaxEnergy()    { return MAX_ENERGY; }

    /** Base generator never accepts input energy (0). Subclasses override this to report their input rate. */
    public int getEnergyInputRate() { return 0; }

    /** Helper for subclasses to add energy to the buffer. */
    protected void addEnergy(int amount) {
        storedEnergy = Math.min(storedEnergy + amount, getMaxEnergy());
        method_5431();
    }

    // -------------------------------------------------------------------------
    // NBT persistence
    // -------------------------------------------------------------------------

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569("storedEnergy", storedEnergy);
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A tag without the key reads as 0, so an old or empty save starts with an empty buffer.
        storedEnergy = tag.method_10550("storedEnergy");
    }

    /**
     * method_38235 delegates here, so this is the packet that carries the tag to clients.
     */
    @Nullable public class_2622 toUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_38244(registries);
    }

    @Nullable
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
