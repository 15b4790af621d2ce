package com.midadex.ommoran_extraction.extraction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2394;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side deferred action / particle scheduler.
 * Call DeferredParticleTask.schedule(level, delayTicks, runnable) to fire a
 * Runnable after a tick-delay. Call DeferredParticleTask.onServerTick() each tick.
 */
public class DeferredParticleTask {

    /**
     * Each task carries its own level, so the fire time is checked against that level's game time
     * and not against the server or any other level.
     */
    private record Task(long fireAtTick, class_3218 level, Runnable action) {}

    private static final List<Task> QUEUE = new ArrayList<>();

    /** Schedule any Runnable after delayTicks. */
    public static void schedule(class_3218 level, int delayTicks, Runnable action) {
        // Fire time is absolute game time: scheduling at time 1000 with delayTicks 20 fires on the
        // first tick where the level's time is at least 1020. A zero or negative delay fires on
        // the next onServerTick.
        long fireAt = level.method_8510() + delayTicks;
        QUEUE.add(new Task(fireAt, level, action));
    }

    /** Convenience: schedule server-side particles after delayTicks. */
    public static <T extends class_2394> void scheduleParticles(
            class_3218 level, int delayTicks, T particle,
            double x, double y, double z,
            int count, double spread, double speed) {
        // The particle call passes spread for both the x and z offsets.
        schedule(level, delayTicks, () ->
            level.method_14199(particle, x, y, z, count, spread, 0, spread, speed));
    }

    public static void onServerTick(MinecraftServer server) {
        if (QUEUE.isEmpty()) return;
        List<Task> toFire = new ArrayList<>();
        // Due tasks are removed before any of them runs, so a task that schedules another task
        // does not change QUEUE while removeIf is walking it. The new task runs on a later tick at
        // the earliest.
        QUEUE.removeIf(task -> {
            if (task.level().method_8510() >= task.fireAtTick()) { toFire.add(task); return true; }
            return false;
        });
        // Actions run in the order they were scheduled. An exception thrown here stops the
        // remaining due tasks, and since they are already out of the queue they never run.
        for (Task t : toFire) t.action().run();
    }
}
