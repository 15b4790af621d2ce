/*
 * Loads wave spawn and reward entries from JSON resource files and answers queries over them
 * filtered by school and depth. reload parses every .json under the two folders into records and
 * publishes the finished lists at the end, while buildPool and rollLoot only read the published
 * lists. Entity and item ids stay as strings until a query resolves them, so unknown ids are
 * reported as warnings at query time, not at load time.
 */
package com.midadex.ommoran_extraction.extraction;

import com.midadex.ommoran_extraction.OmmoranExtraction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * Data-driven loader for wave spawn pools and reward loot tables.
 *
 * Every .json file found under the wave_spawns and extraction_rewards
 * folders is merged into the loaded data on reload.
 *
 * wave_spawns JSON structure:
 * [
 *   { "entity": "mod:entity_id", "biome": "mineral", "min_depth": 0, "max_depth": 100, "weight": 10 }
 * ]
 * biome = school id ("mineral"/"thermal"/"cryo") or "any"
 *
 * extraction_rewards JSON structure:
 * [
 *   { "item": "mod:item_id", "school": "any", "min_depth": 0, "max_depth": 100, "weight": 10, "min_count": 1, "max_count": 1 }
 * ]
 * school = school id ("mineral"/"thermal"/"cryo") or "any"
 */
public class ExtractionDataLoader {

    /**
     * A plain Gson instance is enough because each file is read as a generic JsonArray and the
     * parsers pull out fields by hand.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Folder prefixes handed to the manager's listing call; only paths below them ending in .json
     * are read.
     */
    public static final String WAVE_SPAWNS_PATH     = "ommoran_extraction/wave_spawns";
    public static final String EXTRACTION_REWARDS_PATH = "ommoran_extraction/extraction_rewards";

    /**
     * Each reload replaces these lists whole instead of changing them, so a query running during a
     * reload iterates either the old or the new unmodifiable list.
     */
    private static volatile List<WaveSpawnEntry> waveSpawns = List.of();
    private static volatile List<RewardEntry>    rewards    = List.of();

    // ── Reload entry point ────────────────────────────────────────────────────

    public static void reload(class_3300 manager) {
        // Parsed entries go into fresh lists first, and the shared fields are swapped only after
        // both folders have been read.
        List<WaveSpawnEntry> newSpawns = new ArrayList<>();
        List<RewardEntry>    newRewards = new ArrayList<>();

        manager.method_14488(WAVE_SPAWNS_PATH, id -> id.method_12832().endsWith(".json"))
                .forEach((id, resource) -> {
            // Each file has its own try, so a bad file is logged and skipped without stopping the
            // others; entries added from that file before the failure are kept.
            try (InputStreamReader reader = new InputStreamReader(
                    resource.method_14482(), StandardCharsets.UTF_8)) {
                JsonArray arr = GSON.fromJson(reader, JsonArray.class);
                // A top-level value that is not an array, or an element that is not an object,
                // throws here and ends the rest of that file.
                for (var el : arr) {
                    WaveSpawnEntry e = parseWaveSpawn(el.getAsJsonObject());
                    // A null from the parser means the required id key was missing, so only that
                    // element is dropped.
                    if (e != null) newSpawns.add(e);
                }
            } catch (Exception ex) {
                OmmoranExtraction.LOGGER.error(
                    "[OmmoranExtraction] Failed loading wave spawns from {}: {}", id, ex.getMessage());
            }
        });

        manager.method_14488(EXTRACTION_REWARDS_PATH, id -> id.method_12832().endsWith(".json"))
                .forEach((id, resource) -> {
            try (InputStreamReader reader = new InputStreamReader(
                    resource.method_14482(), StandardCharsets.UTF_8)) {
                JsonArray arr = GSON.fromJson(reader, JsonArray.class);
                for (var el : arr) {
                    RewardEntry e = parseReward(el.getAsJsonObject());
                    if (e != null) newRewards.add(e);
                }
            } catch (Exception ex) {
                OmmoranExtraction.LOGGER.error(
                    "[OmmoranExtraction] Failed loading rewards from {}: {}", id, ex.getMessage());
            }
        });

        waveSpawns = Collections.unmodifiableList(newSpawns);
        rewards    = Collections.unmodifiableList(newRewards);
        OmmoranExtraction.LOGGER.info(
            "[OmmoranExtraction] Loaded {} wave spawn entries and {} reward entries",
            waveSpawns.size(), rewards.size());
    }

    // ── Queries ───────────────────────────────────────────────────────────────

    /** Returns a weighted entity pool filtered by biome school id and depth. */
    public static List<class_1299<? extends class_1308>> buildPool(
            String biome, int depth) {
        List<class_1299<? extends class_1308>> pool = new ArrayList<>();
        for (WaveSpawnEntry entry : waveSpawns) {
            // Depth bounds are inclusive: an entry with min 10 and max 20 matches depths 10
            // through 20.
            if (!entry.matchesBiome(biome) || depth < entry.minDepth || depth > entry.maxDepth)
                continue;
            class_2960 id = class_2960.method_60654(entry.entity);
            class_1299<?> type = class_7923.field_41177
                    .method_17966(id).orElse(null);
            // An unresolved id is warned about on every call that matches it and adds nothing, so
            // the pool can come back empty.
            if (type == null) {
                OmmoranExtraction.LOGGER.warn(
                    "[OmmoranExtraction] Unknown entity '{}' in wave_spawns", entry.entity);
                continue;
            }
            // Weight works by repetition: entity A at weight 3 and B at weight 1 give [A, A, A,
            // B], so a uniform pick chooses A three times in four.
            for (int w = 0; w < entry.weight; w++)
                pool.add((class_1299<? extends class_1308>) type);
        }
        return pool;
    }

    /** Rolls one item stack from the reward table by school and depth. */
    public static class_1799 rollLoot(String school, int depth, class_5819 random) {
        // Collect matching entries
        List<RewardEntry> matching = new ArrayList<>();
        for (RewardEntry entry : rewards) {
            if (entry.matchesSchool(school) && depth >= entry.minDepth && depth <= entry.maxDepth)
                matching.add(entry);
        }
        // Returning here also keeps the bound given to the random call positive, since the parser
        // raises every weight to at least 1.
        if (matching.isEmpty()) return class_1799.field_8037;

        int totalWeight = 0;
        for (RewardEntry e : matching) totalWeight += e.weight;
        int roll = random.method_43048(totalWeight);
        // Cumulative walk: weights 10, 5 and 5 give a total of 20, and a roll of 12 passes the
        // first entry (cum 10) and stops at the second (cum 15).
        int cum = 0;
        for (RewardEntry entry : matching) {
            cum += entry.weight;
            if (roll < cum) {
                class_2960 id = class_2960.method_60654(entry.item);
                class_1792 item = class_7923.field_41178.method_17966(id).orElse(null);
                // An unknown item yields an empty stack instead of a reroll, so a bad entry still
                // takes up its share of the odds.
                if (item == null) {
                    OmmoranExtraction.LOGGER.warn(
                        "[OmmoranExtraction] Unknown item '{}' in extraction_rewards", entry.item);
                    return class_1799.field_8037;
                }
                int count = entry.minCount;
                // The count is drawn evenly from min to max inclusive: min 2 and max 4 add 0 to 2,
                // giving 2 to 4; if max is not above min the count stays at min.
                if (entry.maxCount > entry.minCount)
                    count += random.method_43048(entry.maxCount - entry.minCount + 1);
                return new class_1799(item, count);
            }
        }
        return class_1799.field_8037;
    }

    // ── Parsers ───────────────────────────────────────────────────────────────

    private static WaveSpawnEntry parseWaveSpawn(JsonObject obj) {
        // An element without an entity id cannot be resolved, so it is skipped.
        if (!obj.has("entity")) return null;
        String entity = obj.get("entity").getAsString();
        // The biome is lowercased once here so matching ignores case; missing fields default to
        // any school, depth 0 to Integer.MAX_VALUE, and weight 1.
        String biome  = obj.has("biome")     ? obj.get("biome").getAsString().toLowerCase(Locale.ROOT) : "any";
        int minDepth  = obj.has("min_depth") ? obj.get("min_depth").getAsInt() : 0;
        int maxDepth  = obj.has("max_depth") ? obj.get("max_depth").getAsInt() : Integer.MAX_VALUE;
        // Zero or negative weights are raised to 1, so every loaded entry can still be picked.
        int weight    = obj.has("weight")    ? Math.max(1, obj.get("weight").getAsInt()) : 1;
        return new WaveSpawnEntry(entity, biome, minDepth, maxDepth, weight);
    }

    private static RewardEntry parseReward(JsonObject obj) {
        if (!obj.has("item")) return null;
        String item     = obj.get("item").getAsString();
        String school   = obj.has("school")    ? obj.get("school").getAsString().toLowerCase(Locale.ROOT) : "any";
        int minDepth    = obj.has("min_depth") ? obj.get("min_depth").getAsInt() : 0;
        int maxDepth    = obj.has("max_depth") ? obj.get("max_depth").getAsInt() : Integer.MAX_VALUE;
        int weight      = obj.has("weight")    ? Math.max(1, obj.get("weight").getAsInt()) : 1;
        int minCount    = obj.has("min_count") ? obj.get("min_count").getAsInt() : 1;
        // max_count defaults to min_count, so setting only min_count gives a fixed count.
        int maxCount    = obj.has("max_count") ? obj.get("max_count").getAsInt() : minCount;
        return new RewardEntry(item, school, minDepth, maxDepth, weight, minCount, maxCount);
    }

    // ── Data records ──────────────────────────────────────────────────────────

    public record WaveSpawnEntry(
            String entity, String biome, int minDepth, int maxDepth, int weight) {
        /**
         * The stored biome is already lowercase from parsing, so only the query is lowercased, and
         * a stored "any" matches every query.
         */
        boolean matchesBiome(String b) {
            return biome.equals("any") || biome.equals(b.toLowerCase(Locale.ROOT));
        }
    }

    public record RewardEntry(
            String item, String school, int minDepth, int maxDepth,
            int weight, int minCount, int maxCount) {
        /**
         * Works the same way as matchesBiome, applied to the reward's school id.
         */
        boolean matchesSchool(String s) {
            return school.equals("any") || school.equals(s.toLowerCase(Locale.ROOT));
        }
    }
}
