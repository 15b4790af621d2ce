/*
 * Data-generation entrypoint that receives the FabricDataGenerator and registers no providers, so
 * it adds nothing to a datagen run.
 */
package com.midadex.ommoran_extraction.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

@Environment(EnvType.CLIENT)
public class OmmoranExtractionDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // No providers are registered.
    }
}
