// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players of all worlds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Each call builds a new list; the game returns its stored one.
     */
    public List<class_3222> method_14571() {
        List<class_3222> players = new ArrayList<>();
        for (class_3218 w : server.worlds) players.addAll(w.method_18456());
        return players;
    }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : method_14571()) if (p.method_5667().equals(id)) return p;
        return null;
    }
}
