package com.midadex.ommoran_extraction.extraction;

import net.minecraft.class_1937;

/**
 * Interface implemented by extraction node block entities.
 */
public interface ExtractionNode {

    /**
     * Depth rises once every 100 ticks, the step ExtractionSession.tick takes.
     */
    int TICKS_PER_DEPTH    = 100;  // 5 s
    int TOTAL_EXTRACTION_TICKS = 10_000; // 500 s ≈ 8 min 20 s
    /**
     * The charge window is also the span over which clientTick scales particle progress from 0 to
     * 1.
     */
    int WAVE_CHARGE_DURATION = 60;  // 3 s wind-up before wave lands

    /** The dimension school this node belongs to. */
    DimensionSchool getSchool();

    /** Current node state. */
    NodeState getNodeState();

    /** Accumulated extraction depth. */
    int getExtractionDepth();

    int getYieldReduction();

    int getEffectiveYieldMultiplier();

    long getCooldownUntil();

    /** Begins an extraction. */
    void beginExtraction(class_1937 level);

    /** Cancels the in-progress extraction. */
    void cancelExtraction(class_1937 level);

    /** Abandons the extraction entirely. */
    void forfeitExtraction(class_1937 level);

    void completeExtraction(class_1937 level);

    /** Increment extraction depth. */
    void incrementDepth(int amount);

    /** Transition state. */
    void transitionTo(class_1937 level, NodeState state);

    void applyYieldDamage(class_1937 level, int amount);

    boolean isRpgActive();

    void triggerRpgExtraction(class_1937 level);
}
