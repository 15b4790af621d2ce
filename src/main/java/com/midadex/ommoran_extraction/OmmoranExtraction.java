/*
 * Holds the mod id and the shared logger, and runs the common startup: config load, common
 * registration, then a log line. The Fabric entry point runs its own init instead.
 */
package com.midadex.ommoran_extraction;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OmmoranExtraction {
    public static final String MOD_ID = "ommoran_extraction";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Loads config then delegates to ModRegistries for common registration.
     */
    public static void init(Path configDir) {
        ModConfig.load(configDir);
        ModRegistries.registerCommon();
        LOGGER.info("For Rock and Stone!");
    }
}
