/*
 * Tests hazardous raw items. It covers the handler block that holds one delivered item and
 * channels it into a player's hazmat container, and the container's own click behaviour in an
 * inventory slot. It also covers damage from raw items carried or lying on the ground, and the
 * hazard spill block. Results are read from chat keys and texts, health values, the HOLDING block
 * state and HazmatContainerItem.isFull. container() builds a filled container from a source name,
 * or an empty one for null.
 */
package com.midadex.ommoran_extraction.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.UserConfig;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.*;

import stubhost.host.Host;

class HazmatTest {
    private final Host host = new Host();
    private final class_2338 pos = new class_2338(0, 64, 0);

    /**
     * Lists each chat message's key with the mod's message prefix removed; every message text must
     * be a class_5250 carrying a key.
     */
    private static List<String> told(class_1657 p) {
        return p.messages.stream().map(m -> ((class_5250) m.text()).key.replace("message.ommoran_extraction.", "")).toList();
    }

    /**
     * Indexes the key list by the raw message count, which has the same length.
     */
    private static String lastKey(class_1657 p) { return told(p).get(p.messages.size() - 1); }
    private static String lastText(class_1657 p) { return p.messages.get(p.messages.size() - 1).text().getString(); }

    private static class_1661 inv(class_1657 p) { return p.method_31548(); }

    private class_1642 zombie(double x) {
        class_1642 z = class_1299.field_6051.method_5883(host.world);
        z.method_5859(x, 64, 0.5);
        host.world.method_8649(z);
        return z;
    }

    private void drop(double x, class_1792 item) {
        host.world.method_8649(new class_1542(host.world, x, 64, 0.5, new class_1799(item)));
    }

    /**
     * Also writes an owner entry, so tests can check that unrelated custom data survives.
     */
    private static class_1799 container(String source) {
        class_1799 c = new class_1799(ModItems.HAZMAT_CONTAINER);
        if (source != null) {
            class_2487 tag = new class_2487();
            tag.method_10582("source", source);
            tag.method_10582("owner", "kept");
            c.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        }
        return c;
    }

    /**
     * Whether the item's click handler reported the last click as handled.
     */
    private boolean consumed;

    /** Clicks slot 0 with the cursor as the inventory screen does; returns the cursor after. */
    private class_1799 click(class_1657 p, class_1799 cursor) {
        class_1799[] ref = {cursor};
        class_1799 stack = inv(p).method_5438(0);
        consumed = stack.method_7909().method_31566(stack, cursor, new class_1735(inv(p), 0), class_5536.LEFT, p, s -> { ref[0] = s; return true; });
        return ref[0];
    }

    private HazmatHandlerBlockEntity handler() {
        host.place(pos, ModBlocks.HAZMAT_HANDLER.method_9564());
        return (HazmatHandlerBlockEntity) host.world.method_8321(pos);
    }

    private boolean holding() { return host.world.method_8320(pos).method_11654(HazmatHandlerBlock.HOLDING); }

    /**
     * A delivery sets HOLDING, messages only nearby players and brings mobs within 80 blocks. A
     * full container is refused. With slot 1 selected, a 60-tick channel fills slot 1 alone, while
     * a second player is turned away as busy.
     */
    @Test
    void handlerHoldsDeliveryAndChannelsItIntoTheFirstNonFullContainer() {
        HazmatHandlerBlockEntity be = handler();
        class_3222 a = host.player(2.5, 64, 0.5), b = host.player(0.5, 64, 3.5), far = host.player(40, 64, 0);
        assertTrue(be.receiveHazmat(new class_1799(ModItems.RAW_THERMAL_FLUX), host.world, pos));
        assertTrue(holding());
        assertEquals(List.of("hazmat_handler_received"), told(a));
        assertTrue(told(far).isEmpty());
        assertFalse(host.world.method_18467(class_1308.class, new class_238(pos).method_1014(80)).isEmpty());

        host.rightClick(a, pos);
        assertEquals("Hazmat handler holding: Thermal Flux", lastText(a));
        // container("void") is already full, so it cannot take the delivery.
        inv(a).method_5447(0, container("void"));
        host.rightClick(a, pos);
        assertEquals("hazmat_container_full", lastKey(a));
        inv(a).method_5447(1, container(null));
        inv(a).method_5447(2, container(null));
        inv(a).selectedSlot = 1;
        host.rightClick(a, pos);
        assertEquals("hazmat_channel_started", lastKey(a));
        inv(b).method_5447(0, container(null));
        host.rightClick(b, pos);
        assertEquals("hazmat_channel_busy", lastKey(b));

        // Completion lands on the 60th tick, not the 59th.
        host.tick(59);
        assertTrue(holding());
        host.tick(1);
        assertEquals("hazmat_transfer_complete", lastKey(a));
        assertTrue(HazmatContainerItem.isFull(inv(a).method_5438(1)));
        assertFalse(HazmatContainerItem.isFull(inv(a).method_5438(2)));
        assertFalse(holding());

        // A player who walks away interrupts the channel; the hazmat stays held.
        be.receiveHazmat(new class_1799(ModItems.RAW_VOID_CRYSTAL), host.world, pos);
        inv(a).selectedSlot = 2;
        host.rightClick(a, pos);
        // Moving the channeler about 10 blocks off ends the channel on the very next tick.
        a.method_5859(10, 64, 0);
        host.tick(1);
        assertEquals("hazmat_channel_interrupted", lastKey(a));
        host.tick(60);
        assertFalse(HazmatContainerItem.isFull(inv(a).method_5438(2)));
    }

    /**
     * A container filled from the void source puts RAW_VOID_CRYSTAL on an empty cursor and is left
     * empty.
     */
    @Test
    void filledContainerClickedWithEmptyCursorHandsOutItsRawItem() {
        class_3222 p = host.player(0, 64, 0);
        inv(p).method_5447(0, container("void"));
        assertSame(ModItems.RAW_VOID_CRYSTAL, click(p, class_1799.field_8037).method_7909());
        assertTrue(consumed);
        assertFalse(HazmatContainerItem.isFull(inv(p).method_5438(0)));
    }

    /**
     * Carried raw hazmat hits the holder and nearby mobs for 1 every 20 ticks, even from inventory
     * slot 5. The zombie 1.5 blocks from the holder drops to 19 along with the holder, while one
     * 2.5 away stays at 20. After 200 ticks, ten hits leave 10.
     */
    @Test
    void rawHazmatHurtsAroundItsHolderAndAroundItselfOnTheGround() {
        class_3222 holder = host.player(0.5, 64, 0.5);
        inv(holder).method_5447(5, new class_1799(ModItems.RAW_THERMAL_FLUX));
        class_1642 near = zombie(2.0), out = zombie(3.0);
        host.tick(19);
        assertEquals(20f, near.health);
        host.tick(1);
        assertEquals(List.of(19f, 19f, 20f), List.of(near.health, holder.health, out.health));
        host.tick(180);
        assertEquals(10f, near.health);
        // Warned at ticks 100 and 200, naming the item and showing its stack on hover.
        assertEquals(List.of("hazmat_damage_warning", "hazmat_damage_warning"), told(holder));
        assertEquals("The Raw Thermal Flux you are carrying is burning you!", lastText(holder));
        // The first message's first argument is a text whose hover event carries the item's stack.
        class_5250 link = (class_5250) ((class_5250) holder.messages.get(0).text()).args[0];
        assertSame(ModItems.RAW_THERMAL_FLUX, ((class_2568.class_5249) link.style.hoverEvent().content()).stack().method_7909());

        // Dropped: reaches 5 blocks around the item entity.
        inv(holder).method_5447(5, class_1799.field_8037);
        holder.method_5859(20.5, 64, 0.5);
        drop(0.5, ModItems.RAW_VOID_CRYSTAL);
        class_1642 ground = zombie(5.0), beyond = zombie(6.5);
        host.tick(20);
        assertEquals(List.of(19f, 20f, 10f), List.of(ground.health, beyond.health, holder.health));

        // rpgMode: neither form does anything.
        inv(holder).method_5447(5, new class_1799(ModItems.RAW_THERMAL_FLUX));
        // The rpgMode setting stays open for only these 40 ticks, two damage beats with both the
        // carried and the dropped item present.
        try (var c = UserConfig.set("{'rpgMode': true}")) {
            host.tick(40);
        }
        assertEquals(List.of(19f, 10f), List.of(ground.health, holder.health));
    }

    /**
     * A spill hits for 2 every 20 ticks: the zombie 3 blocks from the block centre drops to 18,
     * while one 4.3 away stays at 20. The spill lasts 6000 ticks, still there after 5999 and gone,
     * along with its block entity, after 6000.
     */
    @Test
    void hazardSpillHurtsWithinThreeBlocksEverySecondThenRemovesItself() {
        host.place(pos, ModBlocks.HAZARD_SPILL.method_9564());
        class_1642 near = zombie(3.5), out = zombie(4.8);
        host.tick(19);
        assertEquals(20f, near.health);
        host.tick(1);
        assertEquals(List.of(18f, 20f), List.of(near.health, out.health));
        host.tick(5979);
        assertSame(ModBlocks.HAZARD_SPILL, host.world.method_8320(pos).method_26204());
        host.tick(1);
        assertTrue(host.world.method_8320(pos).method_26215());
        assertNull(host.world.method_8321(pos));
    }

    @Test
    void channelRules() {
        HazmatHandlerBlockEntity be = handler();
        class_3222 a = host.player(2.5, 64, 0.5), b = host.player(0.5, 64, 2.5);
        inv(a).method_5447(0, container(null));
        // An empty handler says so; a second delivery while holding is refused, with no message or wave.
        host.rightClick(a, pos);
        assertEquals("hazmat_handler_empty", lastKey(a));
        assertTrue(be.receiveHazmat(new class_1799(ModItems.RAW_VOID_CRYSTAL), host.world, pos));
        int entities = host.world.entities.size();
        assertFalse(be.receiveHazmat(new class_1799(ModItems.RAW_THERMAL_FLUX), host.world, pos));
        assertEquals(entities, host.world.entities.size());
        // The two messages are hazmat_handler_empty and the first delivery notice.
        assertEquals(2, a.messages.size());

        // The same player clicking again restarts the count, which the status shows.
        host.rightClick(a, pos);
        host.tick(30);
        // Clicking again after 30 ticks restarts the 60-tick count from this click.
        host.rightClick(a, pos);
        assertEquals("hazmat_channel_started", lastKey(a));
        host.tick(10);
        host.rightClick(b, pos);
        // Ten ticks after the restart the status reads 10 of 60, not 40.
        assertEquals("Hazmat handler holding: Void Crystal (channeling 10 / 60 ticks)", lastText(b));
        // The channel survives a save and reload; with no container left at the end, the hazmat stays.
        host.saveAndReload(pos);
        inv(a).method_5447(0, class_1799.field_8037);
        // Ten plus fifty ticks reach the end of the restarted channel. With slot 0 emptied it
        // finds no container, adds the messages at indexes 4 and 5, and keeps holding.
        host.tick(50);
        assertEquals(List.of("hazmat_no_container", "hazmat_channel_interrupted"), told(a).subList(4, 6));
        assertTrue(holding());

        // A channeler who goes offline frees the handler without a message.
        inv(a).method_5447(0, container(null));
        host.rightClick(a, pos);
        // Once the channeler is discarded, a tick later the count stays at 7 messages, and player
        // b can then start a channel.
        a.method_5650(class_1297.class_5529.DISCARDED);
        host.tick(1);
        assertEquals(7, a.messages.size());
        inv(b).method_5447(0, container(null));
        host.rightClick(b, pos);
        assertEquals("hazmat_channel_started", lastKey(b));
    }

    @Test
    void containerClickRules() {
        class_3222 p = host.player(2.5, 64, 0.5);
        // A held cursor leaves a full container alone.
        inv(p).method_5447(0, container("thermal"));
        class_1799 cursor = new class_1799(ModItems.HAZMAT_CONTAINER);
        assertSame(cursor, click(p, cursor));
        assertFalse(consumed);
        assertTrue(HazmatContainerItem.isFull(inv(p).method_5438(0)));
        // An unknown source is cleared and hands out nothing; other custom data is kept.
        inv(p).method_5447(0, container("bogus"));
        assertTrue(click(p, class_1799.field_8037).method_7960());
        assertTrue(consumed);
        class_1799 c = inv(p).method_5438(0);
        assertFalse(HazmatContainerItem.isFull(c));
        assertEquals("kept", c.method_57824(class_9334.field_49628).method_57461().method_10558("owner"));

        // Each raw item channelled into a container comes back out as the same item.
        HazmatHandlerBlockEntity be = handler();
        // Each round resets slot 0 to an empty container, delivers, clicks the handler and lets
        // the 60-tick channel finish before emptying the container onto the cursor.
        for (class_1792 raw : List.of(ModItems.RAW_MINERAL_CONVERGENCE, ModItems.RAW_THERMAL_FLUX, ModItems.RAW_VOID_CRYSTAL)) {
            inv(p).method_5447(0, container(null));
            be.receiveHazmat(new class_1799(raw), host.world, pos);
            host.rightClick(p, pos);
            host.tick(60);
            assertSame(raw, click(p, class_1799.field_8037).method_7909());
        }
    }

    /**
     * Two players 10 blocks to either side keep the middle item in range. The item at 200.5 is
     * more than 64 blocks from both, and the dropped hazmat container is not a raw item.
     */
    @Test
    void groundHazmatRules() {
        // One item hurts once a beat however many players are near; other items, and hazmat 64+ blocks from players, do nothing.
        class_3222 p1 = host.player(10.5, 64, 0.5), p2 = host.player(-9.5, 64, 0.5);
        drop(0.5, ModItems.RAW_THERMAL_FLUX);
        drop(200.5, ModItems.RAW_THERMAL_FLUX);
        drop(-12.5, ModItems.HAZMAT_CONTAINER);
        class_1642 z = zombie(2.0), lone = zombie(201.0), plain = zombie(-12.0);
        // The zombie 1.5 blocks from the item takes one hit, not one per nearby player.
        host.tick(20);
        assertEquals(List.of(19f, 20f, 20f), List.of(z.health, lone.health, plain.health));
        // A player who stands by it is hurt and warned; one out of reach is not.
        p1.method_5859(3.0, 64, 0.5);
        host.tick(80);
        assertEquals(16f, p1.health);
        assertEquals(List.of("hazmat_damage_warning"), told(p1));
        assertTrue(told(p2).isEmpty());
    }
}
