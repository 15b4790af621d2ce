/*
 * Turns items from a single fuel slot into stored energy, one server tick at a time. When nothing
 * is burning, the store is below its cap and the slot holds fuel, serverTick consumes one item and
 * burns for that item's burn time, adding 4 energy per tick. It then keeps the block's ACTIVE
 * property in step with whether burning continues. Fuel arrives through insertFuel or the one-slot
 * inventory methods, and the burn counter and fuel stack are written to and read from the saved
 * tag.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class CombustionGeneratorBlockEntity extends GeneratorBlockEntity implements class_1263 {
   public static final int MAX_COMBUSTION_ENERGY = 8_000;
   private static final int ENERGY_PER_BURN_TICK = 4;
   private class_1799 fuelSlot = class_1799.field_8037;
   private int burnTicksRemaining = 0;

   public CombustionGeneratorBlockEntity(class_2338 pos, class_2680 state) {
      this(ModBlockEntities.COMBUSTION_GENERATOR, pos, state);
   }

   protected CombustionGeneratorBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
      super(type, pos, state);
   }

   @Override
   public int getMaxEnergy() {
      return MAX_COMBUSTION_ENERGY;
   }

   public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, CombustionGeneratorBlockEntity be) {
      // Ignition happens only between burns, so a full store still finishes the item already lit.
      // A slot item with burn time 0 is never consumed. For example, an item with burn time 200
      // gives 200 ticks of 4, which is 800 energy requested through addEnergy.
      if (be.burnTicksRemaining <= 0 && be.storedEnergy < be.getMaxEnergy() && !be.fuelSlot.method_7960()) {
         int burnTime = getBurnTime(be.fuelSlot);
         if (burnTime > 0) {
            be.fuelSlot.method_7934(1);
            be.burnTicksRemaining = burnTime;
            be.method_5431();
         }
      }

      if (be.burnTicksRemaining > 0) {
         be.burnTicksRemaining--;
         be.addEnergy(ENERGY_PER_BURN_TICK);
      }

      // This is read after the decrement, so on the tick that spends the last burn tick the block
      // already turns inactive.
      boolean isActive = be.burnTicksRemaining > 0;
      // The block state is written only if it has the ACTIVE property and its value differs, which
      // avoids a world update every tick.
      if (state.method_28498(GeneratorBlock.ACTIVE)
              && state.method_11654(GeneratorBlock.ACTIVE) != isActive) {
         level.method_8652(pos, state.method_11657(GeneratorBlock.ACTIVE, isActive), 3);
      }
   }

   /**
    * Non-fuel is refused. An empty slot takes a copy of the whole stack and the source is zeroed.
    * Otherwise items merge only with a matching stack, up to its max size. For example, slot 60 of
    * 64 with an offered 10 takes 4, leaving 64 and 6.
    */
   public boolean insertFuel(class_1799 stack) {
      if (getBurnTime(stack) <= 0) return false;
      if (fuelSlot.method_7960()) {
         fuelSlot = stack.method_46651(stack.method_7947());
         stack.method_7939(0);
         method_5431();
         return true;
      } else if (class_1799.method_31577(fuelSlot, stack) && fuelSlot.method_7947() < fuelSlot.method_7914()) {
         int space = fuelSlot.method_7914() - fuelSlot.method_7947();
         int take = Math.min(space, stack.method_7947());
         fuelSlot.method_7933(take);
         stack.method_7934(take);
         method_5431();
         return take > 0;
      }
      return false;
   }

   public class_1799 getFuelSlot() { return fuelSlot; }
   public int getBurnTicksRemaining() { return burnTicksRemaining; }

   @Override
   public int getEnergyInputRate() {
      // The rate reports 4 while burning and 0 otherwise.
      return burnTicksRemaining > 0 ? ENERGY_PER_BURN_TICK : 0;
   }

   private static int getBurnTime(class_1799 stack) {
      if (stack.method_7960()) return 0;
      // Items missing from the burn-time map count as 0, so they can neither be inserted nor lit.
      return class_2609.method_11196().getOrDefault(stack.method_7909(), 0);
   }

   @Override public int method_5439() { return 1; }
   @Override public boolean method_5442() { return fuelSlot.method_7960(); }
   @Override public class_1799 method_5438(int slot) { return slot == 0 ? fuelSlot : class_1799.field_8037; }
   @Override public class_1799 method_5434(int slot, int amount) {
      if (slot != 0 || fuelSlot.method_7960()) return class_1799.field_8037;
      class_1799 taken = fuelSlot.method_7971(amount);
      // Once a split drains the slot, it is reset to the shared empty stack.
      if (fuelSlot.method_7960()) fuelSlot = class_1799.field_8037;
      method_5431();
      return taken;
   }
   @Override public class_1799 method_5441(int slot) {
      if (slot != 0) return class_1799.field_8037;
      var result = fuelSlot;
      fuelSlot = class_1799.field_8037;
      return result;
   }
   @Override public void method_5447(int slot, class_1799 stack) {
      if (slot != 0) return;
      fuelSlot = stack;
      method_5431();
   }
   @Override public boolean method_5437(int slot, class_1799 stack) {
      // Only items with a positive burn time are accepted into slot 0.
      return slot == 0 && getBurnTime(stack) > 0;
   }
   @Override public boolean method_5443(class_1657 player) { return true; }
   @Override public void method_5448() { fuelSlot = class_1799.field_8037; method_5431(); }

   public void dropContents(class_1937 level, class_2338 pos) {
      class_1264.method_5451(level, pos, this);
   }

   @Override
   protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
      super.method_11007(tag, registries);
      tag.method_10569("burnTicksRemaining", burnTicksRemaining);
      // An empty slot is left out of the tag.
      if (!fuelSlot.method_7960()) {
         tag.method_10566("fuelSlot", fuelSlot.method_57358(registries));
      }
   }

   @Override
   public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
      super.method_11014(tag, registries);
      burnTicksRemaining = tag.method_10550("burnTicksRemaining");
      // If the key is absent, fuelSlot keeps its current value.
      if (tag.method_10545("fuelSlot")) {
         fuelSlot = class_1799.method_57359(registries, tag.method_10562("fuelSlot"));
      }
   }
}
