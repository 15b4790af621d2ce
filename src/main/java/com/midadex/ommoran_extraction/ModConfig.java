package com.midadex.ommoran_extraction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Configuration for Ommoran Extraction.
 *
 * Config file: ommoran_extraction_v1.json in the config directory.
 *
 * Node respawn modes:
 *   FINITE   — no respawn; nodes are one-time
 *   COOLDOWN — respawn after {@code nodeCooldownTicks} (default 10 min)
 *   TIERED   — higher-tier nodes have longer cooldowns
 */
public class ModConfig {
    /**
     * Pretty printing keeps the saved file easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until load runs, and save does nothing while it is null.
     */
    private static Path CONFIG_PATH;
    /**
     * Starts with defaults so get() never returns null, even before load.
     */
    private static ModConfig instance = new ModConfig();

    // ── Node respawn ──────────────────────────────────────────────────────────

    public enum NodeRespawnMode { FINITE, COOLDOWN, TIERED }

    /**
     * A field that is missing from the JSON keeps this default, because Gson builds the object
     * through the no-argument constructor.
     */
    public NodeRespawnMode nodeRespawnMode    = NodeRespawnMode.COOLDOWN;
    /** Base cooldown after full depletion before re-arm (ticks). Default: 10 minutes. */
    public long nodeCooldownTicks             = 12_000L;
    /** Max blocks a Transfer Station can route per op. */
    public int transferNodeMaxRange           = 12;

    // ── Overclocking ──────────────────────────────────────────────────────────

    /** Fraction threshold to enter the Overclock I window (0–1). */
    public float overclockEarlyThreshold      = 0.33f;
    /** Fraction threshold to enter the Overclock II window (0–1). */
    public float overclockLateThreshold       = 0.66f;

    // ── Enemy waves ───────────────────────────────────────────────────────────

    /** Base ticks between enemy wave spawns (60 s default). */
    public int waveIntervalTicks              = 1_200;
    /** Base wave mob count scaled by player count. */
    public int waveMobsBase                   = 10;
    /** Extra mobs per additional player (party). */
    public int waveMobsPerExtraPlayer         = 5;
    /** Y-depth interval (blocks) where wave difficulty increases. */
    public int waveDepthInterval              = 24;
    /** Server-global cap on wave mobs + ambient spillover combined. */
    public int maxAmbientMobs                 = 60;

    // ── RPG mode ──────────────────────────────────────────────────────────────

    public boolean rpgMode                    = false;
    /** Blocks within which RPG grace period is triggered. */
    public int rpgProximityRadius             = 32;
    /** Ticks of grace before RPG waves become active (8 s default). */
    public int rpgGracePeriodTicks            = 160;

    // ── Anti-cheese ───────────────────────────────────────────────────────────

    /** How often a vex-swarm check runs (ticks, 60 s default). */
    public int antiCheeseIntervalTicks        = 1_200;
    /** Vexes spawned per nearby player. */
    public int antiCheeseMobsPerPlayer        = 3;
    /** Grace period before a first anti-cheese spawn (4 s default). */
    public int antiCheeseGraceTicks           = 80;
    /** Search radius to count nearby players. */
    public int antiCheesePlayerRadius         = 48;
    /** Minimum spawn distance (blocks) from a player. */
    public int antiCheeseVexMinRadius         = 8;
    /** Maximum spawn distance (blocks) from a player. */
    public int antiCheeseVexMaxRadius         = 12;

    // ── Singleton / persistence ───────────────────────────────────────────────

    public static ModConfig get() { return instance; }

    /**
     * Replaces the singleton, so any reference taken from get() before this call still points to
     * the old object.
     */
    public static void load(Path configDir) {
        CONFIG_PATH = configDir.resolve("ommoran_extraction_v1.json");
        if (Files.exists(CONFIG_PATH)) {
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                // An empty file makes Gson return null, and that case falls back to defaults.
                instance = GSON.fromJson(r, ModConfig.class);
                if (instance == null) instance = new ModConfig();
            } catch (IOException e) {
                // Only read errors are caught here; malformed JSON throws an unchecked Gson
                // exception that escapes this method.
                OmmoranExtraction.LOGGER.error("Failed to read config, using defaults.", e);
                instance = new ModConfig();
            }
        }
        // Runs even when no file exists, so the first launch writes out the defaults. A file that
        // was read is written back with any new fields filled in.
        save();
    }

    public static void save() {
        if (CONFIG_PATH == null) return;
        try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(instance, w);
        } catch (IOException e) {
            OmmoranExtraction.LOGGER.error("Failed to write config.", e);
        }
    }
}
