/*
 * Three dimension schools, each keyed by a lowercase id; fromId maps an id back to its school and
 * falls back to MINERAL for any id it does not know.
 */
package com.midadex.ommoran_extraction.extraction;

public enum DimensionSchool {
    MINERAL("mineral"), THERMAL("thermal"), CRYO("cryo");

    private final String id;
    DimensionSchool(String id) { this.id = id; }
    public String getId() { return id; }

    public static DimensionSchool fromId(String id) {
        for (DimensionSchool s : values()) {
            if (s.id.equals(id)) return s;
        }
        return MINERAL;
    }
}
