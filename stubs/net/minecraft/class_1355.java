// Stand-in for Minecraft's GoalSelector (intermediary class_1355): runs each goal that can start,
// by priority.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    private record Entry(int priority, class_1352 goal) {}

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void tick() {
        // Every goal that can start ticks here; vanilla lets one goal hold each control.
        for (Entry e : goals) if (e.goal().method_6264()) e.goal().method_6268();
    }
}
