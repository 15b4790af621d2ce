/*
 * Drives the generator block entities through a stub host. Each test places a block at one fixed
 * position and acts on it with right-clicks from a single player and with world ticks. It reads
 * the results from chat lines, the block's ACTIVE state and the entity's getters. A click changes
 * energy or fuel at once, while burning and the ACTIVE flag are checked only after a tick.
 */
package com.midadex.ommoran_extraction.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlocks;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2487;

import stubhost.host.Host;

class GeneratorTest {
    private final Host host = new Host();
    private final class_2338 pos = new class_2338(0, 64, 0);
    private final class_1657 player = host.player(0, 65, 2);

    /**
     * Places the block's default state and returns the block entity the server world then holds
     * there, cast unchecked to whatever type the caller assigns it to.
     */
    private <T> T place(class_2248 block) {
        host.place(pos, block.method_9564());
        @SuppressWarnings("unchecked") T be = (T) host.world.method_8321(pos);
        return be;
    }

    /**
     * Puts the stack in the player's selected hotbar slot, right-clicks the block and returns the
     * newest chat line, so the click must have sent at least one message.
     */
    private String click(class_1799 held) {
        player.method_31548().method_5447(player.method_31548().selectedSlot, held);
        host.rightClick(player, pos);
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    private boolean active() {
        return host.world.method_8320(pos).method_11654(GeneratorBlock.ACTIVE);
    }

    /**
     * Spawns a fresh mob of the given type at the point and hits it for 100 from one of the
     * world's damage sources, so that its death happens at that exact spot.
     */
    private static void kill(class_1937 world, class_1299<?> type, double x, double y, double z) {
        class_1297 mob = type.method_5883(world);
        mob.method_5859(x, y, z);
        world.method_8649(mob);
        ((class_1309) mob).method_5643(world.method_48963().method_48831(), 100f);
    }

    /**
     * Each crank adds 200 up to the 2000 cap: one click gives 200, nine more reach 2000, and an
     * eleventh click still reads 2000.
     */
    @Test
    void j16HandCrankAddsTwoHundredUpToTheCapAndTurnsActive() {
        GeneratorBlockEntity gen = place(ModBlocks.GENERATOR);
        assertEquals("Generator energy: 200 / 2000", click(class_1799.field_8037));
        host.tick(1);
        assertTrue(active());
        for (int i = 0; i < 9; i++) click(class_1799.field_8037);
        assertEquals("Generator energy: 2000 / 2000", click(class_1799.field_8037));
        // The crank pushes the new energy to the client's copy.
        assertEquals(2000, ((GeneratorBlockEntity) host.client.method_8321(pos)).getStoredEnergy());
        assertEquals(2000, gen.getStoredEnergy());
    }

    /**
     * A non-fuel item is refused and keeps its count of 1. A lava bucket is taken from the hand,
     * and after 10 ticks it shows 10 × 4 = 40 energy and 20000 − 10 = 19990 burn ticks left.
     */
    @Test
    void j17CombustionLoadsFuelFromTheHandBurnsItAndDropsItWhenBroken() {
        CombustionGeneratorBlockEntity gen = place(ModBlocks.COMBUSTION_GENERATOR);
        assertEquals("Combustion Generator: 0 / 8000 energy, idle", click(class_1799.field_8037));
        class_1799 bucket = new class_1799(class_1802.field_8550);
        assertEquals("That item is not a valid fuel.", click(bucket));
        assertEquals(1, bucket.method_7947());
        assertEquals("Fuel loaded.", click(new class_1799(class_1802.field_8187)));
        assertTrue(player.method_6047().method_7960());
        host.tick(10);
        assertTrue(active());
        assertEquals("Combustion Generator: 40 / 8000 energy, burning (19990 ticks left)", click(class_1799.field_8037));

        // Broken with unburnt fuel inside: the fuel lies on the ground.
        click(new class_1799(class_1802.field_8187));
        assertTrue(gen.getFuelSlot().method_31574(class_1802.field_8187));
        // Setting the position to air breaks the block, which must spill the loaded fuel as an
        // item entity.
        host.place(pos, class_2246.field_10124.method_9564());
        assertTrue(host.world.entities.stream().anyMatch(e -> e instanceof class_1542 item
                && item.method_6983().method_31574(class_1802.field_8187)));
    }

    /**
     * A lava bucket adds 4000 mB, and one tick burns 10 of it, leaving 3990. The empty bucket
     * waits in the bucket slot until an empty-handed click hands it back.
     */
    @Test
    void j18MagmaTakesLavaBucketsAndAdjacentSourcesAndBurnsThem() {
        MagmaGeneratorBlockEntity gen = place(ModBlocks.MAGMA_GENERATOR);
        assertEquals("Lava loaded.", click(new class_1799(class_1802.field_8187)));
        assertTrue(player.method_6047().method_7960());
        host.tick(1);
        assertEquals(3990, gen.getLavaMillibuckets());
        assertTrue(active());
        String bucket = new class_1799(class_1802.field_8550).method_7964().getString();
        assertEquals("Retrieved " + bucket + ".", click(class_1799.field_8037));
        assertTrue(player.method_6047().method_31574(class_1802.field_8550));
        assertTrue(gen.getBucketSlot().method_7960());

        // A source placed directly above is taken on the 20th tick: 4000 − 20 × 10 + 1000 = 4800
        // mB, which is 30% of the 16000 mB tank. Twenty ticks at 8 energy each give 160.
        class_2338 lava = pos.method_10084();
        host.place(lava, class_2246.field_10164.method_9564());
        host.tick(19); // world time 20: the source is absorbed
        assertTrue(host.world.method_22347(lava));
        assertEquals("Magma Generator: 160 / 20000 energy, lava 4800 mB (30%)", click(player.method_6047()));
    }

    /**
     * Six zombie kills near the block give 6 × 40 = 240 pending energy, and the kill about 20
     * blocks away adds nothing. One tick then moves 200 into storage, and the next tick moves the
     * remaining 40.
     */
    @Test
    void j19KillsNearbyFillPendingEnergyThatDrainsTwoHundredATick() {
        KillHarvestGeneratorBlockEntity gen = place(ModBlocks.KILL_HARVEST_GENERATOR);
        assertTrue(KillHarvestGeneratorBlockEntity.LOADED.contains(gen));
        for (int i = 0; i < 6; i++) kill(host.world, class_1299.field_6051, 3.5, 64.5, 4.5);
        kill(host.world, class_1299.field_6051, 20, 64, 0);
        assertEquals(240, gen.getPendingEnergy());
        host.tick(1);
        assertTrue(active());
        assertEquals("Kill-Harvest Generator: 200 / 16000 energy (40 pending)", click(class_1799.field_8037));
        host.tick(1);
        assertEquals("Kill-Harvest Generator: 240 / 16000 energy", click(class_1799.field_8037));
    }

    /**
     * The infinite generator meets a 1,000,000 drain twice, while a cranked one holding 200 gives
     * 200 of a 500 request, then 0, and goes inactive on the next tick.
     */
    @Test
    void j20InfiniteGeneratorIsActiveAndMeetsAnyDrainWhileACrankedOneGivesWhatItHolds() {
        InfiniteGeneratorBlockEntity infinite = place(ModBlocks.INFINITE_GENERATOR);
        host.tick(1);
        assertTrue(active());
        assertEquals(1_000_000, infinite.drainEnergy(1_000_000));
        assertEquals(1_000_000, infinite.drainEnergy(1_000_000));

        GeneratorBlockEntity crank = place(ModBlocks.GENERATOR);
        click(class_1799.field_8037);
        host.tick(1);
        assertEquals(200, crank.drainEnergy(500));
        assertEquals(0, crank.drainEnergy(500));
        host.tick(1);
        assertFalse(active());
    }

    /**
     * One lava bucket burns 20000 ticks at 4 energy a tick, so the 8000 buffer is full after 2000
     * ticks, yet the burn still runs down to zero. The next bucket waits until a drain of 100
     * leaves 7900; one tick then starts it, giving 7904 with 19999 ticks left.
     */
    @Test
    void combustionBurnsOneItemAtATimeAndNeverStartsOneIntoAFullBuffer() {
        CombustionGeneratorBlockEntity gen = place(ModBlocks.COMBUSTION_GENERATOR);
        click(new class_1799(class_1802.field_8187));
        host.tick(20_000); // the vanilla burn time of a lava bucket
        assertEquals(0, gen.getBurnTicksRemaining());
        assertEquals(8000, gen.getStoredEnergy());
        assertFalse(active());

        click(new class_1799(class_1802.field_8187));
        host.tick(1);
        assertEquals(1, gen.getFuelSlot().method_7947()); // kept while the buffer is full
        gen.drainEnergy(100);
        host.tick(1);
        assertTrue(gen.getFuelSlot().method_7960());
        assertEquals(19_999, gen.getBurnTicksRemaining());
        assertEquals(7904, gen.getStoredEnergy());
    }

    /**
     * The saved data fills the buffer to its 20000 cap and the tank to 15000 of 16000 mB. A 4000
     * mB bucket cannot fit, while a 1000 mB source lands exactly on 16000.
     */
    @Test
    void magmaKeepsWithinItsTankIgnoresFlowingLavaAndKeepsLavaWhenFull() {
        MagmaGeneratorBlockEntity gen = place(ModBlocks.MAGMA_GENERATOR);
        class_2487 saved = new class_2487();
        saved.method_10569("storedEnergy", 20_000);
        saved.method_10569("lavaMillibuckets", 15_000);
        gen.method_11014(saved, null);
        click(new class_1799(class_1802.field_8187));
        host.place(pos.method_10069(0, 0, -1), class_2246.field_10164.method_9564().method_11657(class_2404.field_11278, 3));
        host.place(pos.method_10069(0, 0, 1), class_2246.field_10164.method_9564());
        host.tick(20);
        // A bucket would overflow the tank and stays in the slot; the source fits and is taken;
        // flowing lava stays; nothing burns into a full buffer.
        assertTrue(gen.getBucketSlot().method_31574(class_1802.field_8187));
        assertTrue(host.world.method_22347(pos.method_10069(0, 0, 1)));
        assertFalse(host.world.method_22347(pos.method_10069(0, 0, -1)));
        assertEquals(16_000, gen.getLavaMillibuckets());
        assertEquals("Magma Generator: 20000 / 20000 energy, lava 16000 mB (100%)",
                click(new class_1799(class_1802.field_8550)));

        // Draining 8 opens room, so one tick burns 10 mB and refills those 8, leaving 15990 mB and
        // a full buffer.
        gen.drainEnergy(8);
        host.tick(1);
        assertEquals(15_990, gen.getLavaMillibuckets());
        assertEquals(20_000, gen.getStoredEnergy());
    }

    /**
     * Kills count within 12 blocks of the block centre (0.5, 64.5, 0.5), so x 12.5 counts while x
     * 12.6 and a kill in another host's world do not. The boss type adds 400. Forty more boss
     * kills push pending to 16440, which 83 ticks at 200 clear (82 × 200 = 16400), while storage
     * stops at 16000.
     */
    @Test
    void killHarvestCountsKillsWithinTwelveBlocksOfItsWorldBossesMoreAndCapsStorage() {
        place(ModBlocks.KILL_HARVEST_GENERATOR);
        // After a chunk save and load only the fresh entity hears kills.
        KillHarvestGeneratorBlockEntity gen = (KillHarvestGeneratorBlockEntity) host.saveAndReload(pos);
        kill(host.world, class_1299.field_6051, 12.5, 64.5, 0.5);  // exactly 12 from the block centre
        kill(host.world, class_1299.field_6051, 12.6, 64.5, 0.5);
        kill(new Host().world, class_1299.field_6051, 0.5, 64.5, 0.5);
        assertEquals(40, gen.getPendingEnergy());
        kill(host.world, class_1299.field_6116, 0.5, 66, 0.5);
        assertEquals(440, gen.getPendingEnergy());

        for (int i = 0; i < 40; i++) kill(host.world, class_1299.field_6116, 0.5, 66, 0.5);
        host.tick(83);
        assertEquals(0, gen.getPendingEnergy());
        assertEquals(16_000, gen.getStoredEnergy());
    }
}
