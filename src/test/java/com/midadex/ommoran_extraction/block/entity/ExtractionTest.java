/*
 * Drives a whole site built by Sites through a Host world and checks extractor phases, node
 * states, energy drain and where loot goes. Helpers place blocks, break them by placing air, read
 * the last reply to a click, and list non-empty stacks and live dropped items. run powers the site
 * and waits through DEPLOYING into EXTRACTING. Tests that need a new world assign a new Host
 * before calling site, because every helper reads the host field. Config changes go through
 * UserConfig, so they are undone when the try block ends.
 */
package com.midadex.ommoran_extraction.block.entity;

import static com.midadex.ommoran_extraction.extraction.ExtractionPhase.*;
import static com.midadex.ommoran_extraction.extraction.NodeState.*;
import static com.midadex.ommoran_extraction.registry.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midadex.ommoran_extraction.*;
import com.midadex.ommoran_extraction.block.*;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.registry.ModItems;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import stubhost.host.Host;

/** The extraction ritual (J10-J15), the resource locker (J21) and save and reload (J6). */
class ExtractionTest {
    private Host host = new Host();
    private Sites site;
    private class_3222 player;

    /** Builds a site with a player by it. */
    private void site(class_2248 generator) {
        site = Sites.build(host, generator.method_9564());
        // The player stands by the site; the first test builds without one so that no waves start.
        player = host.player(1.5, 66, 1.5);
    }

    private void overclocker() {
        place(onNetwork(), OVERCLOCKER);
        // The click toggles the overclocker on; a second click at the same spot turns it off.
        assertEquals("Overclocker activated.", click(onNetwork()));
    }

    /** Powers the site: 1 tick to DEPLOYING, 20 more to EXTRACTING with the node ACTIVE. */
    private void run() {
        site.power(true);
        host.tick(1);
        assertEquals(DEPLOYING, ext().getPhase());
        host.tick(20);
        assertEquals(EXTRACTING, ext().getPhase());
        assertEquals(ACTIVE, node().getNodeState());
    }

    /** A free spot beside the site's transfer node. */
    private class_2338 onNetwork() { return site.transfer().method_10069(0, 0, 1); }
    private ResourceLockerBlockEntity locker(class_2338 pos) {
        place(pos, RESOURCE_LOCKER);
        return (ResourceLockerBlockEntity) host.world.method_8321(pos);
    }

    private ExtractorBlockEntity ext() { return (ExtractorBlockEntity) host.world.method_8321(site.extractor()); }
    private ExtractionNodeBlockEntity node() { return (ExtractionNodeBlockEntity) host.world.method_8321(site.node()); }
    private void place(class_2338 pos, class_2248 block) { host.place(pos, block.method_9564()); }
    /**
     * Placing air makes the new block differ from the old, which is the case in which a locker
     * drops its contents.
     */
    private void breakBlock(class_2338 pos) { host.place(pos, class_2246.field_10124.method_9564()); }

    private String click(class_2338 pos) {
        host.rightClick(player, pos);
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    private static List<class_1799> stacks(class_1263 inv) {
        // Empty stacks are filtered out, so sizes count occupied slots only.
        return IntStream.range(0, inv.method_5439()).mapToObj(inv::method_5438).filter(s -> !s.method_7960()).toList();
    }

    private static int count(List<class_1799> stacks) { return stacks.stream().mapToInt(class_1799::method_7947).sum(); }

    private List<String> dropped() {
        // Removed item entities are skipped, so only items still lying in the world are listed.
        return host.world.entities.stream().filter(e -> e instanceof class_1542 && !e.method_31481())
                .map(e -> ((class_1542) e).method_6983().toString()).toList();
    }

    @Test
    void poweredSiteRunsToExfiltratingAndRoutesHazmatToTheHandlerAndTheRestToTheLocker() { // J10, J11
        site = Sites.build(host); // no player: no waves
        ResourceLockerBlockEntity locker = locker(onNetwork());
        class_2338 handler = site.transfer().method_10069(0, 0, -1);
        place(handler, HAZMAT_HANDLER);
        run();
        // Extraction lasts 10000 ticks from EXTRACTING. After 9999 it is still extracting; the
        // next tick flips it to EXFILTRATING and puts the node in COOLDOWN.
        host.tick(9_999);
        assertEquals(EXTRACTING, ext().getPhase());
        host.tick(1);
        assertEquals(EXFILTRATING, ext().getPhase());
        assertEquals(COOLDOWN, node().getNodeState());
        // The cooldown ends nodeCooldownTicks after the tick that completed the extraction.
        assertEquals(host.world.method_8510() + ModConfig.get().nodeCooldownTicks, node().getCooldownUntil());

        List<class_1799> inLocker = stacks(locker);
        assertFalse(inLocker.isEmpty());
        assertTrue(inLocker.stream().noneMatch(s -> s.method_7909() instanceof HazmatItem));
        // The handler's HOLDING property shows it took a hazmat stack.
        assertTrue(host.world.method_8320(handler).method_11654(HazmatHandlerBlock.HOLDING));
        // The handler holds one hazmat stack; the next falls back to the extractor's slots.
        assertFalse(stacks(ext()).isEmpty());
        assertTrue(stacks(ext()).stream().allMatch(s -> s.method_7909() instanceof HazmatItem));
    }

    @Test
    void extractorSavedAndReloadedMidExtractionGoesOnAndHandsItsOutputOver() { // J6, J11
        site = Sites.build(host);
        run();
        // At 5030 ticks the run is midway; the node is saved and reloaded first, then the
        // extractor, whose reloaded entity is used from here on.
        host.tick(5_030);
        int depth = node().getExtractionDepth();
        host.saveAndReload(site.node());
        ExtractorBlockEntity reloaded = (ExtractorBlockEntity) host.saveAndReload(site.extractor());
        // One tick lets the reloaded extractor resume before the checks.
        host.tick(1);
        assertEquals(EXTRACTING, reloaded.getPhase());
        assertEquals(ACTIVE, node().getNodeState());
        assertEquals(depth, node().getExtractionDepth());
        // 10000 - 5030 - 1 = 4969 ticks finishes the 10000-tick run counted from EXTRACTING.
        host.tick(10_000 - 5_030 - 1);
        assertEquals(EXFILTRATING, reloaded.getPhase());
        assertEquals(COOLDOWN, node().getNodeState());

        // No locker: the first nine of the 100 loot stacks fill the slots, the rest drop in the world.
        assertEquals(9, stacks(reloaded).size());
        // 9 + 91 = 100 stacks, one per 100 ticks over 10000 ticks.
        assertEquals(91, dropped().size());
        int items = count(stacks(reloaded));
        player = host.player(1.5, 65, 1.5);
        assertEquals("Extraction output collected.", click(site.extractor()));
        assertEquals(INACTIVE, reloaded.getPhase());
        assertTrue(reloaded.method_5442());
        // The player receives exactly the item count that was in the extractor's slots.
        assertEquals(items, count(stacks(player.method_31548())));
    }

    @Test
    void stopsLeaveTheNodeAsTheCodeSays() { // J12
        // Power lost: the node is cancelled back to PRISTINE at depth 0.
        site(INFINITE_GENERATOR);
        run();
        host.tick(100);
        site.power(false);
        host.tick(1);
        assertEquals(INACTIVE, ext().getPhase());
        assertEquals(PRISTINE, node().getNodeState());
        assertEquals(0, node().getExtractionDepth());

        // Chassis broken: forfeited into half the cooldown at the next pyramid scan.
        host = new Host();
        site(INFINITE_GENERATOR);
        run();
        breakBlock(site.chassis());
        while (ext().getPhase() == EXTRACTING) host.tick(1);
        assertEquals(COOLDOWN, node().getNodeState());
        assertEquals(host.world.method_8510() + ModConfig.get().nodeCooldownTicks / 2, node().getCooldownUntil());

        // Energy short: one crank (200) pays 25 ticks at 8, then the node is reset to PRISTINE.
        host = new Host();
        site(GENERATOR);
        assertEquals("Generator energy: 200 / 2000", click(site.generator()));
        run();
        host.tick(25);
        assertEquals(EXTRACTING, ext().getPhase());
        // The 26th tick cannot be paid, so the extractor stops there.
        host.tick(1);
        assertEquals(INACTIVE, ext().getPhase());
        assertEquals(PRISTINE, node().getNodeState());

        // Extractor broken mid-extraction, FINITE respawn: its output drops and the node is depleted.
        try (UserConfig c = UserConfig.set("{'nodeRespawnMode': 'FINITE'}")) {
            host = new Host();
            site(INFINITE_GENERATOR);
            run();
            host.tick(100);
            // Slot 0 is read before breaking, so the drop can be compared with it; only this stack
            // is expected on the ground.
            String loot = ext().method_5438(0).toString();
            breakBlock(site.extractor());
            assertEquals(DEPLETED, node().getNodeState());
            assertEquals(List.of(loot), dropped());
        }
    }

    @Test
    void overclockerTogglesDoublesCostAndRollsAndALateInterruptionDamagesTheNode() { // J13
        site(INFINITE_GENERATOR);
        overclocker();
        assertTrue(host.world.method_8320(onNetwork()).method_11654(OverclockerBlock.ACTIVE));
        run();
        host.tick(1);
        // Overclocked drain is 16, twice the base cost of 8 at low depth.
        assertEquals(16, ext().getLastEnergyDrain());
        host.tick(99);
        // After 100 ticks there are two stacks, as the overclocker doubles the rolls.
        assertEquals(2, stacks(ext()).size());
        host.tick(40); // off 139 ticks into the 200-tick cycle: the next network scan sees it late
        assertEquals("Overclocker deactivated.", click(onNetwork()));
        while (ext().isOverclocking()) host.tick(1);
        // The late interruption leaves a 15% yield reduction and marks the node DAMAGED; the
        // extractor stops one tick later.
        assertEquals(15, node().getYieldReduction());
        assertEquals(DAMAGED, node().getNodeState());
        host.tick(1);
        assertEquals(INACTIVE, ext().getPhase());
    }

    @Test
    void extractorRightClickReportsItsStatus() { // J14
        site(INFINITE_GENERATOR);
        overclocker();
        // Before power the extractor finds the node but reports no generators, no chassis and no
        // overclocker, since those appear only after a network scan.
        assertEquals("Extractor: Inactive | Node found | No generators | Pyramid size: 1 (x1) | No chassis | No overclocker",
                click(site.extractor()));
        run();
        host.tick(101);
        assertEquals("Extractor: Extracting | Node found | Generators: 1 | Pyramid size: 1 (x1) | Chassis OK | Overclock: 50%",
                click(site.extractor()));
        breakBlock(site.node());
        // Removing the node stops the extractor within one tick, and the status then starts with
        // No node.
        host.tick(1);
        assertTrue(click(site.extractor()).startsWith("Extractor: Inactive | No node | "));
    }

    @Test
    void longerPyramidRaisesSizeAndMultiplierAndNeedsALargerChassis() { // J15
        site(INFINITE_GENERATOR);
        // A shell behind the extractor makes 2 layers, whose chassis is the 3x3x3 cube behind the shell.
        place(site.chassis(), OVERWORLD_NODE_SHELL);
        place(site.chassis().method_10084(), TRANSFER_NODE); // the network scan now starts at the shell
        host.tick(1);
        assertTrue(click(site.extractor()).contains("Pyramid size: 2 (x2) | No chassis"));
        // Fills the 27-block cube at x +1 to +3 from the old chassis spot, centred on its row.
        for (int dx = 1; dx <= 3; dx++) for (int dy = -1; dy <= 1; dy++) for (int dz = -1; dz <= 1; dz++)
            place(site.chassis().method_10069(dx, dy, dz), EXTRACTOR_CHASSIS);
        // 60 ticks give the network scan time to find the new chassis.
        host.tick(60);
        assertTrue(click(site.extractor()).contains("Generators: 1 | Pyramid size: 2 (x2) | Chassis OK"));
        run();
        host.tick(1);
        // Pyramid size 2 doubles the per-tick cost to 16.
        assertEquals(16, ext().getLastEnergyDrain());
        host.tick(99);
        // With the x2 multiplier, 100 ticks reach depth 2.
        assertEquals(2, node().getExtractionDepth());
    }

    @Test
    void lockerReceivesLootOpensItsMenuAndDropsItsContentsWhenBroken() { // J21
        site(INFINITE_GENERATOR);
        ResourceLockerBlockEntity locker = locker(onNetwork());
        run();
        host.tick(100);
        List<String> held = stacks(locker).stream().map(Object::toString).toList();
        // One roll after 100 ticks goes entirely to the locker, so the extractor's own slots stay
        // empty.
        assertEquals(1, held.size());
        assertTrue(ext().method_5442());
        host.rightClick(player, onNetwork());
        // The opened menu wraps this same locker, which has 27 slots.
        assertSame(locker, assertInstanceOf(class_1707.class, player.field_7512).inventory);
        assertEquals(27, locker.method_5439());
        breakBlock(onNetwork());
        assertEquals(held, dropped());
    }

    // ── Rules ────────────────────────────────────────────────────────────────

    @Test
    void energyCostFollowsTheDepthTiers() {
        site = Sites.build(host);
        run();
        // Each pair is a depth and the drain expected on the tick after it is reached: 8 up to
        // depth 30, 16 from 31 to 65, and 32 from 66.
        for (int[] c : new int[][] {{30, 8}, {31, 16}, {65, 16}, {66, 32}}) {
            while (node().getExtractionDepth() < c[0]) host.tick(1);
            host.tick(1);
            assertEquals(c[1], ext().getLastEnergyDrain(), "depth " + c[0]);
        }
    }

    @Test
    void earlyAndMidOverclockInterruptionsHalveTheDrainForTheirWindow() {
        for (int[] c : new int[][] {{20, 200}, {80, 600}}) { // ticks overclocked before switching off, window
            host = new Host();
            site(INFINITE_GENERATOR);
            overclocker();
            run();
            host.tick(c[0]);
            // Clicking the active overclocker turns it off.
            click(onNetwork());
            while (ext().isOverclocking()) host.tick(1);
            // The reduced-cost window counts from the tick overclocking actually stops: 200 ticks
            // after a 20-tick run, 600 after an 80-tick run.
            long end = host.world.method_8510() + c[1];
            // Half the cost is asked for and the extraction goes on through the window.
            assertEquals(4, ext().getLastEnergyDrain());
            // Ticks to one before the window's end, where the drain is still 4 and the node still
            // ACTIVE; the next tick returns it to 8.
            host.tick((int) (end - host.world.method_8510()) - 1);
            assertEquals(4, ext().getLastEnergyDrain());
            assertEquals(ACTIVE, node().getNodeState());
            host.tick(1);
            assertEquals(8, ext().getLastEnergyDrain());
            assertEquals(EXTRACTING, ext().getPhase());
        }
    }

    @Test
    void networkReachesTargetsWithinTheTransferNodeHopLimit() {
        try (UserConfig c = UserConfig.set("{'transferNodeMaxRange': 3}")) {
            site(INFINITE_GENERATOR);
            class_2338 gen = site.generator();
            place(gen, TRANSFER_NODE); // extractor -> transfer (hop 1) -> transfer (2) -> generator (3)
            place(gen.method_10084(), INFINITE_GENERATOR);
            host.tick(1);
            assertTrue(click(site.extractor()).contains("Generators: 1"));
            place(gen.method_10084(), TRANSFER_NODE); // generator at hop 4: out of reach
            place(gen.method_10086(2), INFINITE_GENERATOR);
            // 20 ticks let a network rescan drop the generator, now four hops away.
            host.tick(20);
            assertTrue(click(site.extractor()).contains("No generators"));
        }
    }

    @Test
    void lootALockerCannotHoldIsKept() {
        site(INFINITE_GENERATOR);
        ResourceLockerBlockEntity locker = locker(onNetwork());
        // A full locker refuses loot, which goes to the extractor's slots.
        for (int i = 0; i < 27; i++) locker.method_5447(i, new class_1799(ModItems.DEEP_CRYSTAL, 64));
        run();
        host.tick(100);
        assertEquals(1, stacks(ext()).size());
        // A stack merged only in part keeps the rest: 63 + 3 shards are 66, not 64 (fails until fixed).
        locker.method_5448();
        assertTrue(locker.receiveItem(new class_1799(ModItems.MINERAL_SHARD, 63)));
        assertTrue(locker.receiveItem(new class_1799(ModItems.MINERAL_SHARD, 3)));
        assertEquals(66, count(stacks(locker)));
    }
}
