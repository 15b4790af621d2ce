// Stand-in for Fabric Loader's FabricLoader: hands out the config directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Set by the host before the entrypoints run. */
    public static Path configDir = Path.of("run", "config");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        try {
            java.nio.file.Files.createDirectories(configDir);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return configDir;
    }
}
