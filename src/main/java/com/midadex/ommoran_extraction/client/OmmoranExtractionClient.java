/*
 * Replaces ClientProxy's no-op openNetworkMonitorScreen consumer with one that builds a
 * NetworkMonitorScreen for the given position and passes it to method_1507; until this runs,
 * common-code calls do nothing.
 */
package com.midadex.ommoran_extraction.client;

import com.midadex.ommoran_extraction.client.screen.NetworkMonitorScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class OmmoranExtractionClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Let common code open the NetworkMonitorScreen on the client.
        ClientProxy.openNetworkMonitorScreen = pos -> class_310.method_1551().method_1507(new NetworkMonitorScreen(pos));
    }
}
