// Stand-in for Minecraft's server: owns the server worlds, their players, and the tick that runs
// them and fires Fabric's tick callbacks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);

    public class_3324 method_3760() { return playerManager; }

    /** A server world, with its client copy when {@code withClient} is set. */
    public class_3218 createWorld(boolean withClient) {
        class_3218 world = new class_3218(this);
        if (withClient) world.clientCopy = new class_1937(this, true);
        worlds.add(world);
        return world;
    }

    /**
     * Only the END callbacks fire here; Fabric also fires the START ones.
     */
    public void tick() {
        for (class_3218 world : worlds) {
            world.tick();
            if (world.clientCopy != null) world.clientCopy.tick();
            ServerTickEvents.END_WORLD_TICK.listeners.forEach(l -> l.onEndTick(world));
        }
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(l -> l.onEndTick(this));
    }
}
