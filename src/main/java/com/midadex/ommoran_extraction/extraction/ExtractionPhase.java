/*
 * Extraction phases; only DEPLOYING and EXTRACTING count as active, not EXFILTRATING.
 */
package com.midadex.ommoran_extraction.extraction;

public enum ExtractionPhase {
    INACTIVE,
    DEPLOYING,
    EXTRACTING,
    EXFILTRATING,
    COMPLETE;

    public boolean isActive() {
        return this == EXTRACTING || this == DEPLOYING;
    }
}
