/*
 * Node block states; only PRISTINE and DAMAGED accept interaction, and only PRISTINE and ACTIVE
 * glow.
 */
package com.midadex.ommoran_extraction.extraction;

/**
 * State of an extraction node block.
 */
public enum NodeState {
    PRISTINE,
    ACTIVE,
    DEPLETED,
    COOLDOWN,
    DAMAGED;

    public boolean isInteractable() {
        return this == PRISTINE || this == DAMAGED;
    }

    public boolean isGlowing() {
        return this == PRISTINE || this == ACTIVE;
    }
}
