package com.midadex.ommoran_extraction.client;

import java.util.function.Consumer;

import net.minecraft.class_2338;

/**
 * Holds references to client-only functionality so common code can call into
 * it without importing client classes directly.  The {@link #openNetworkMonitorScreen}
 * function is set during client init.
 */
public final class ClientProxy {

    /**
     * Static holder only; the private constructor keeps it from being instantiated.
     */
    private ClientProxy() {}

    /** Invoked on the logical client to open {@link com.midadex.ommoran_extraction.client.screen.NetworkMonitorScreen}. */
    public static Consumer<class_2338> openNetworkMonitorScreen = pos -> {};
}
