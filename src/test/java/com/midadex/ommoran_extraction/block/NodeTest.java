/*
 * Exercises an extraction node and its shells in a Host world. Each test places the node, three
 * shells within radius 2, one corner shell and one far shell; then a player right-clicks and the
 * test reads the last chat message. Config is set per test through UserConfig in
 * try-with-resources, so it is restored afterwards. The tests cover status text, RPG extraction to
 * COOLDOWN with loot, light and particles, FINITE respawn and the proximity grace period.
 */
package com.midadex.ommoran_extraction.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.UserConfig;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.registry.ModBlocks;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import stubhost.host.Host;

/** Jobs J7-J9: node and shell status, RPG-mode extraction, cooldown, light and particles. */
class NodeTest {
    /**
     * The intervals are far beyond any tick count used here, so no waves disturb the timings. The
     * string has no braces because it is spliced into a JSON object.
     */
    static final String NO_WAVES = "'waveIntervalTicks': 100000, 'antiCheeseIntervalTicks': 100000, 'waveDepthInterval': 1000";
    static final class_2338 NODE = new class_2338(0, 64, 0);
    /** Shells within radius 2 of the node, the top one first. */
    static final List<class_2338> NEAR = List.of(NODE.method_10086(2), NODE.method_10069(1, 1, 0), NODE.method_10069(0, 0, -2));
    /** Shells in the scanned cube but outside the sphere (same top layer), and beyond it. */
    static final class_2338 CORNER = NODE.method_10069(-1, 2, -1), FAR = NODE.method_10069(3, 0, 0);

    /**
     * Field initialisers run in declaration order, so host exists before formation and player use
     * it. JUnit makes a new instance per test, giving each test a fresh world.
     */
    final Host host = new Host();
    final ExtractionNodeBlockEntity node = formation();
    final class_3222 player = host.player(0.5, 65, 3.5);

    ExtractionNodeBlockEntity formation() {
        host.place(NODE, ModBlocks.OVERWORLD_NODE.method_9564());
        for (class_2338 p : NEAR) host.place(p, ModBlocks.OVERWORLD_NODE_SHELL.method_9564());
        host.place(CORNER, ModBlocks.OVERWORLD_NODE_SHELL.method_9564());
        host.place(FAR, ModBlocks.OVERWORLD_NODE_SHELL.method_9564());
        return (ExtractionNodeBlockEntity) host.world.method_8321(NODE);
    }

    String click(class_2338 pos) {
        host.rightClick(player, pos);
        // Only the newest message is read, so each call returns the reply to this click.
        return player.messages.get(player.messages.size() - 1).text().getString();
    }

    int light(class_2338 pos) {
        class_2680 state = host.world.method_8320(pos);
        return state.method_26204().luminance(state);
    }

    @Test
    void statusWithRpgModeOff() {
        try (var c = UserConfig.set("{'rpgMode': false}")) {
            assertEquals("Mineral node: Pristine", click(NODE));
            node.incrementDepth(5);
            node.applyYieldDamage(host.world, 30);
            assertEquals("Mineral node: Damaged | Depth: 5 | Yield reduction: 30%", click(NODE));
            // FAR, three blocks out, still reports the node's status.
            assertEquals("Mineral node: Damaged | Depth: 5 | Yield reduction: 30%", click(FAR));
            node.completeExtraction(host.world);
            // 20 * 75 = 1500 ticks, leaving 10500 ticks, which is 525 s, shown as 8m 45s.
            host.tick(20 * 75);
            // 12000 - 1500 ticks left: the shell adds the cooldown, the core does not.
            assertEquals("Mineral node: Cooldown | Cooldown: 8m 45s | Yield reduction: 30%", click(NEAR.get(0)));
            assertEquals("Mineral node: Cooldown | Yield reduction: 30%", click(NODE));
            // The respawned node yields in full again.
            host.tick(12_000 - 1500);
            // After the full 12000-tick cooldown, depth and yield reduction are gone from the
            // status.
            assertEquals("Mineral node: Pristine", click(NODE));
            node.applyYieldDamage(host.world, 30);
            assertEquals("Mineral node: Damaged | Yield reduction: 30%", click(NODE));
        }
    }

    @Test
    void rpgExtractionRunsToCooldownWithLootAtTheTopShell() {
        try (var c = UserConfig.set("{'rpgMode': true, " + NO_WAVES + "}")) {
            assertEquals("Extraction started! Stay close to the node.", click(NODE));
            assertEquals("Extraction is already in progress.", click(NODE));
            // 9999 + 1 = 10000 ticks of extraction; the node switches to COOLDOWN on the last one.
            host.tick(9_999);
            assertEquals(NodeState.ACTIVE, node.getNodeState());
            host.tick(1);
            assertEquals(NodeState.COOLDOWN, node.getNodeState());
            assertFalse(node.isRpgActive());
            assertEquals(host.world.method_8510() + 12_000, node.getCooldownUntil());
            List<class_1297> loot = host.world.entities.stream().filter(e -> e instanceof class_1542).toList();
            assertEquals(100, loot.size()); // one roll per 100 ticks
            // Every drop spawns at the centre of the top shell at (0,66,0).
            for (class_1297 item : loot) assertEquals(List.of(0.5, 66.5, 0.5), List.of(item.method_23317(), item.method_23318(), item.method_23321()));
        }
    }

    @Test
    void stateChangesLightTheSphereAndCooldownEndsInPristine() {
        try (var c = UserConfig.set("{'rpgMode': true, 'rpgGracePeriodTicks': 20, 'nodeCooldownTicks': 100, " + NO_WAVES + "}")) {
            // 6 is the idle level; the click makes the node ACTIVE and raises it to 15.
            assertEquals(6, light(NODE));
            click(NODE);
            assertEquals(15, light(NODE));
            for (class_2338 p : NEAR) assertEquals(15, light(p), p.toString());
            // CORNER and FAR stay at 6 because only shells inside the sphere light up.
            assertEquals(List.of(6, 6), List.of(light(CORNER), light(FAR)));
            // The client world's copy of the node also shows 15, so the state change reaches the
            // client.
            assertEquals(15, host.client.method_8320(NODE).method_26204().luminance(host.client.method_8320(NODE)));
            host.client.particles.clear();
            host.tick(20);
            assertTrue(host.client.particles.contains(class_2398.field_11202), "active particles");

            // Nobody near for the grace period: abandoned into COOLDOWN, lights back to idle.
            player.method_5859(100, 64, 100);
            // Twenty ticks away is exactly the grace period and the node is still ACTIVE; the 21st
            // tick abandons it.
            host.tick(20);
            assertEquals(NodeState.ACTIVE, node.getNodeState());
            host.tick(1);
            assertEquals(NodeState.COOLDOWN, node.getNodeState());
            for (class_2338 p : List.of(NODE, NEAR.get(0), NEAR.get(1), NEAR.get(2))) assertEquals(6, light(p));
            // 99 + 1 = 100 ticks, the configured nodeCooldownTicks.
            host.tick(99);
            assertEquals(NodeState.COOLDOWN, node.getNodeState());
            host.tick(1);
            assertEquals(NodeState.PRISTINE, node.getNodeState());
            host.client.particles.clear();
            host.tick(20);
            assertTrue(host.client.particles.contains(class_2398.field_28479), "pristine shell particles");
            assertFalse(host.client.particles.contains(class_2398.field_11202));
        }
    }

    @Test
    void respawnModes() {
        try (var c = UserConfig.set("{'rpgMode': true, 'nodeRespawnMode': 'FINITE', 'rpgGracePeriodTicks': 20, 'nodeCooldownTicks': 100, " + NO_WAVES + "}")) {
            // Abandoning ignores FINITE: always the full cooldown.
            assertEquals("Extraction started! Stay close to the node.", click(NEAR.get(1)));
            player.method_5859(100, 64, 100);
            // 21 ticks: the 20-tick grace period plus the tick that abandons the extraction.
            host.tick(21);
            assertEquals(NodeState.COOLDOWN, node.getNodeState());
            // 100 ticks is the 5 s shown in the status below.
            assertEquals(host.world.method_8510() + 100, node.getCooldownUntil());
            assertEquals("Mineral node: Cooldown | Cooldown: 5s", click(NEAR.get(1)));
            host.tick(100);
            // A completed extraction in FINITE mode depletes the node for good.
            player.method_5859(0.5, 65, 3.5);
            click(NODE);
            // 10000 ticks, the extraction length seen in the RPG test, completes the run.
            host.tick(10_000);
            assertEquals(NodeState.DEPLETED, node.getNodeState());
            // 200 more ticks show that DEPLETED does not time out the way COOLDOWN does.
            host.tick(200);
            assertEquals("Mineral node: Depleted", click(NODE));
        }
    }

    @Test
    void gracePeriodRestartsWhenAPlayerReturns() {
        try (var c = UserConfig.set("{'rpgMode': true, 'rpgGracePeriodTicks': 20, " + NO_WAVES + "}")) {
            player.method_5859(0.5, 64.5, 32.5); // exactly rpgProximityRadius (32) from the centre: near
            click(NODE);
            host.tick(40);
            // The centre is at z 0.5, so z 32.6 is 32.1 away, just over the radius.
            player.method_5859(0.5, 64.5, 32.6);
            host.tick(20);
            player.method_5859(0.5, 64.5, 32.5);
            // One tick back in range restarts the grace period, so the 20 earlier away ticks do
            // not count.
            host.tick(1);
            player.method_5859(0.5, 64.5, 32.6);
            // The fresh period runs 20 ticks with the node still ACTIVE and ends on the 21st.
            host.tick(20);
            assertEquals(NodeState.ACTIVE, node.getNodeState());
            host.tick(1);
            assertEquals(NodeState.COOLDOWN, node.getNodeState());
        }
    }
}
