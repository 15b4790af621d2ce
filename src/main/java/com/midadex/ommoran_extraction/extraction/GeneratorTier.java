/*
 * Two generator tiers, each pairing a tier number with its energy capacity, 2000 and 8000.
 */
package com.midadex.ommoran_extraction.extraction;

public enum GeneratorTier {
    HAND_CRANK(1, 2000),
    COMBUSTION(2, 8000);

    public final int tier;
    public final int maxEnergy;

    GeneratorTier(int tier, int maxEnergy) {
        this.tier      = tier;
        this.maxEnergy = maxEnergy;
    }
}
