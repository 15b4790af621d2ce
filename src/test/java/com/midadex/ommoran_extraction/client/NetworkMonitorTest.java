/*
 * Checks the network monitor end to end. Right-clicking the block opens NetworkMonitorScreen on
 * the shared client, and render() draws it into a recording context whose texts the tests search.
 * The server monitor entity first tallies the connected generators and lockers on the 40th tick
 * and again 40 ticks later, and the open screen follows the client copy. The client and its screen
 * are a single shared instance, so each test ends by closing the screen.
 */
package com.midadex.ommoran_extraction.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.Sites;
import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;
import com.midadex.ommoran_extraction.client.screen.NetworkMonitorScreen;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubhost.host.Host;

class NetworkMonitorTest {

    @AfterEach
    void closeScreen() {
        // The client instance outlives each test, so a screen left open here would still be open
        // in the next one.
        class_310.method_1551().method_1507(null);
    }

    /** Renders the open screen and returns the texts it drew. */
    private static List<String> render() {
        // The fresh context records each fill and text call in the lists read below.
        class_332 ctx = new class_332();
        class_310.method_1551().field_1755.method_25394(ctx, 0, 0, 0f);
        // Only the first fill, the screen's own dim, covers the whole screen: nothing darkens the panel.
        class_332.Fill dim = ctx.fills.get(0);
        // The first fill's far corner serves as the screen size, so any fill at least that wide
        // and tall counts as full-screen, and exactly one is allowed.
        assertEquals(1, ctx.fills.stream().filter(f -> f.x2() - f.x1() >= dim.x2() && f.y2() - f.y1() >= dim.y2()).count());
        return ctx.texts.stream().map(class_332.Text::text).toList();
    }

    private static void place(Host host, class_2338 pos, class_2248 block) {
        host.place(pos, block.method_9564());
    }

    /**
     * Four cranks store 4 × 200 = 800. After 40 powered ticks the running site has drawn some of
     * it, so the figure shown must lie strictly between 0 and 800 and match the server generator.
     * Two filled slots out of the locker's 27 give "2 / 27 slots".
     */
    @Test
    void rightClickOpensTheScreenWithTheServerTally() {
        Host host = new Host();
        Sites site = Sites.build(host, ModBlocks.GENERATOR.method_9564());
        // The monitor and the locker sit one block along z on opposite sides of the site's
        // transfer node.
        class_2338 monitor = site.transfer().method_10069(0, 0, 1);
        class_2338 locker = site.transfer().method_10069(0, 0, -1);
        place(host, monitor, ModBlocks.NETWORK_MONITOR);
        place(host, locker, ModBlocks.RESOURCE_LOCKER);
        ResourceLockerBlockEntity lockerBe = (ResourceLockerBlockEntity) host.world.method_8321(locker);
        lockerBe.method_5447(0, new class_1799(ModItems.MINERAL_SHARD, 64));
        lockerBe.method_5447(1, new class_1799(ModItems.DEEP_CRYSTAL, 1));
        class_3222 player = host.player(3.5, 64, 3.5);
        for (int i = 0; i < 4; i++) host.rightClick(player, site.generator());
        site.power(true);
        host.tick(40);

        host.rightClick(player, monitor);
        assertInstanceOf(NetworkMonitorScreen.class, class_310.method_1551().field_1755);
        List<String> texts = render();
        int stored = ((GeneratorBlockEntity) host.world.method_8321(site.generator())).getStoredEnergy();
        assertTrue(stored > 0 && stored < 800, "drained while extracting: " + stored);
        assertTrue(texts.contains("⚙ GENERATORS  (1)") && texts.contains(" Hand Crank ×1"), texts::toString);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith(stored + " / ")), texts::toString);
        assertTrue(texts.contains("2 / 27 slots") && texts.contains("1 Resource Locker"), texts::toString);
        assertTrue(texts.contains("EXTRACTING"), texts::toString);
    }

    /**
     * Five generator types take five faces of one transfer node, and the monitor takes the sixth.
     * The lockers hang off a second node on the monitor's far side, and two of their 2 × 27 = 54
     * slots are filled (slots 0 and 26 of one locker).
     */
    @Test
    void tallyCountsGeneratorsByTypeInfiniteSourceAndLockerSlots() {
        Host host = new Host();
        class_2338 hub = new class_2338(10, 64, 10);
        class_2338 monitor = hub.method_10069(1, 0, 0);
        class_2338 lockerHub = monitor.method_10069(1, 0, 0);
        place(host, hub, ModBlocks.TRANSFER_NODE);
        place(host, monitor, ModBlocks.NETWORK_MONITOR);
        place(host, hub.method_10069(-1, 0, 0), ModBlocks.GENERATOR);
        place(host, hub.method_10069(0, 1, 0), ModBlocks.COMBUSTION_GENERATOR);
        place(host, hub.method_10069(0, -1, 0), ModBlocks.MAGMA_GENERATOR);
        place(host, hub.method_10069(0, 0, -1), ModBlocks.KILL_HARVEST_GENERATOR);
        place(host, hub.method_10069(0, 0, 1), ModBlocks.INFINITE_GENERATOR);
        place(host, lockerHub, ModBlocks.TRANSFER_NODE);
        place(host, lockerHub.method_10069(0, 1, 0), ModBlocks.RESOURCE_LOCKER);
        place(host, lockerHub.method_10069(0, -1, 0), ModBlocks.RESOURCE_LOCKER);
        ResourceLockerBlockEntity locker = (ResourceLockerBlockEntity) host.world.method_8321(lockerHub.method_10069(0, 1, 0));
        locker.method_5447(0, new class_1799(ModItems.MINERAL_SHARD, 64));
        locker.method_5447(26, new class_1799(ModItems.MINERAL_SHARD, 1));
        class_3222 player = host.player(10, 64, 12);
        // This single crank supplies the only finite stored energy, 200.
        host.rightClick(player, hub.method_10069(-1, 0, 0));
        host.rightClick(player, monitor);

        // Nothing is tallied before the 40th tick; the open screen follows the client copy live.
        host.tick(39);
        assertTrue(render().contains("No generators found"));
        host.tick(1);
        List<String> texts = render();
        for (String line : List.of("⚙ GENERATORS  (5)", " Hand Crank ×1", " Infinite ×1", " Combustion ×1", " Magma ×1",
                " Kill Harvest ×1", "∞  INFINITE SOURCE", "In: ∞/tick", "2 / 54 slots", "2 Resource Lockers")) {
            assertTrue(texts.contains(line), line + " in " + texts);
        }
        // The infinite source adds nothing to the finite totals.
        NetworkMonitorBlockEntity server = (NetworkMonitorBlockEntity) host.world.method_8321(monitor);
        assertEquals(200, server.totalCurrentEnergy);
        assertEquals(2000 + 8000 + 20000 + 16000, server.totalMaxEnergy);

        // Removing the infinite generator shows only after the next 40-tick tally, which drops the
        // count to four and removes both infinite lines.
        host.world.method_8650(hub.method_10069(0, 0, 1), false);
        host.tick(40);
        texts = render();
        assertTrue(texts.contains("⚙ GENERATORS  (4)") && texts.stream().anyMatch(t -> t.startsWith("200 / ")), texts::toString);
        assertFalse(texts.contains("∞  INFINITE SOURCE") || texts.contains(" Infinite ×1"), texts::toString);
    }

    /**
     * The screen closes itself during render once its monitor block is gone, or once the client
     * has no world.
     */
    @Test
    void screenClosesItselfWhenTheMonitorOrWorldIsGone() {
        Host host = new Host();
        class_2338 monitor = new class_2338(0, 64, 0);
        place(host, monitor, ModBlocks.NETWORK_MONITOR);
        class_3222 player = host.player(0, 64, 2);
        host.rightClick(player, monitor);
        assertFalse(render().isEmpty());
        host.world.method_8650(monitor, false);
        render();
        assertNull(class_310.method_1551().field_1755);

        place(host, monitor, ModBlocks.NETWORK_MONITOR);
        host.rightClick(player, monitor);
        // Clearing the client world would carry over to later tests, which is why the finally
        // block puts it back.
        class_310.method_1551().field_1687 = null;
        try {
            render();
            assertNull(class_310.method_1551().field_1755);
        } finally {
            class_310.method_1551().field_1687 = host.client;
        }
    }
}
