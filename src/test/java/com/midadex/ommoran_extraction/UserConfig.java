package com.midadex.ommoran_extraction;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Config set as a user sets it: a config file loaded by ModConfig.load; close() loads the previous values back. */
public final class UserConfig implements AutoCloseable {
    private final Path dir;
    /**
     * Field initializers run before the constructor body, so this snapshot is taken before
     * load(json) changes the config.
     */
    private final String before = new Gson().toJson(ModConfig.get());

    private UserConfig(String json) {
        try {
            dir = Files.createTempDirectory("ommoran-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        load(json);
    }

    /** Loads {@code json} (single quotes allowed) as the config file; start the Host first. */
    public static UserConfig set(String json) {
        // Every single quote is turned into a double quote, so a value cannot hold an apostrophe.
        return new UserConfig(json.replace('\'', '"'));
    }

    private void load(String json) {
        try {
            // Each instance writes only to its own temporary directory, never to run/config.
            Files.writeString(dir.resolve("ommoran_extraction_v1.json"), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModConfig.load(dir);
    }

    @Override
    public void close() {
        load(before);
    }
}
