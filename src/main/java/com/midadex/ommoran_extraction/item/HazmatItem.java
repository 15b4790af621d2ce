package com.midadex.ommoran_extraction.item;

import com.midadex.ommoran_extraction.ModConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Hazmat Item — unstable source material.
 *
 * ITEM FORM (inventory/held):
 *   - 1.5 block AOE around the holder
 *   - As a dropped item entity: 5 block AOE around the item entity
 *   - Damage once per second, disabled in RPG mode
 */
public class HazmatItem extends class_1792 {

    /** AOE radius when held in inventory, centered on the player. */
    private static final double INVENTORY_RADIUS = 1.5;

    /** AOE radius when encountered as a world entity. */
    private static final double ENTITY_RADIUS = 5.0;

    /** Damage per beat per affected entity. */
    private static final float AURA_DAMAGE = 1.0f;

    /** Damage ticks once per second (20 ticks). */
    private static final int DAMAGE_INTERVAL = 20;

    /** Minimum ticks between chat notifications per player (5 seconds = 100 ticks). */
    private static final long NOTIFY_COOLDOWN = 100L;

    /** Tracks when each player was last notified about Hazmat proximity. */
    private static final ConcurrentHashMap<UUID, Long> LAST_NOTIFY =
            new ConcurrentHashMap<>();

    public HazmatItem(class_1792.class_1793 properties) {
        super(properties);
    }

    // ── Inventory form ──────────────────────────────────────

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
        // Damage and chat are applied on the server only, so client ticks stop here.
        if (level.field_9236) return;
        if (!(entity instanceof class_1657)) return;
        // Every holder fires on the same ticks because this checks world time, not a per-player
        // counter, which keeps damage at once per second.
        if (level.method_8510() % DAMAGE_INTERVAL != 0) return;

        if (ModConfig.get().rpgMode) return;

        // AOE around holder
        class_238 aabb = entity.method_5829().method_1014(INVENTORY_RADIUS);
        // Each Hazmat stack in the inventory calls this, so two stacks deal double damage to
        // everyone inside the box, the holder included.
        applyAura(level, aabb);

        if (entity instanceof class_3222 sp) {
            // Only server players can be sent chat, so other entities holding the item deal damage
            // without being notified.
            notifyPlayer(sp, stack, level.method_8510());
        }
    }

    // ── World entity form ──

    /**
     * Tick all world-entity Hazmat items on the server.
     * Scans for item entities containing our HazmatItem; for each, applies damage to
     * entities within ENTITY_RADIUS blocks of the item entity.
     */
    public static void tickWorldHazmats(class_3218 level) {
        // Uses the same world-time beat as the inventory form, so both forms hit on the same tick.
        if (level.method_8510() % DAMAGE_INTERVAL != 0) return;

        if (ModConfig.get().rpgMode) return;

        // Track which HazmatItem source entities we've processed to avoid double-counting
        Set<Integer> processed = new HashSet<>();

        for (class_3222 player : level.method_18456()) {
            // Only item entities within 64 blocks of some player are found, so Hazmats far from
            // every player do nothing.
            class_238 searchBox = player.method_5829().method_1014(64.0);
            List<class_1542> hazmats = level.method_8390(class_1542.class, searchBox,
                    e -> !e.method_31481() && e.method_6983().method_7909() instanceof HazmatItem);

            for (class_1542 itemEntity : hazmats) {
                // add returns false for an id that is already present, so each item entity damages
                // once per beat.
                if (!processed.add(itemEntity.method_5628())) continue;

                class_238 aabb = itemEntity.method_5829().method_1014(ENTITY_RADIUS);
                applyAura(level, aabb);

                // Notify nearby players
                level.method_8390(class_3222.class, aabb,
                        e -> !e.method_31481()).forEach(p ->
                        notifyPlayer(p, itemEntity.method_6983(), level.method_8510()));
            }
        }
    }

    /**
     * Send a throttled chat message to the player with a hover preview of the Hazmat item.
     */
    private static void notifyPlayer(class_3222 player, class_1799 stack, long gameTime) {
        // A missing entry defaults to 0, so a player's first warning is sent at once as long as
        // game time is at least 100.
        long last = LAST_NOTIFY.getOrDefault(player.method_5667(), 0L);
        // Example: warned at tick 200, further warnings are suppressed until tick 300.
        if (gameTime - last < NOTIFY_COOLDOWN) return;
        // Entries are never removed here, so the map keeps one value per player who has ever been
        // warned.
        LAST_NOTIFY.put(player.method_5667(), gameTime);

        // Build item name wrapped in hover-text (shows item tooltip on hover)
        class_5250 itemLink = stack.method_7964().method_27661()
                .method_27694(style -> style.method_10977(class_124.field_1054)
                        .method_10949(new class_2568(
                                class_2568.class_5247.field_24343,
                                new class_2568.class_5249(stack))));

        player.method_43496(
                class_2561.method_43469("message.ommoran_extraction.hazmat_damage_warning", itemLink)
                        .method_27692(class_124.field_1061));
    }

    // ── Shared damage logic ─────────────────────────────────

    private static void applyAura(class_1937 level, class_238 aabb) {
        // rpgMode is read again here, so a config change between the callers' check and this one
        // still stops damage.
        boolean rpgMode = ModConfig.get().rpgMode;
        List<class_1309> entities = level.method_8390(class_1309.class, aabb,
                e -> !e.method_31481() && !rpgMode);

        for (class_1309 target : entities) {
            // Each target takes the generic damage source at 1.0 per beat; invulnerability frames
            // may still absorb a hit landing in the same tick.
            target.method_5643(level.method_48963().method_48831(), AURA_DAMAGE);
        }
    }
}
