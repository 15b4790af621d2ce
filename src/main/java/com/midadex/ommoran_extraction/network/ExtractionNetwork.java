/*
 * Gathers machine block entities, or overclocker status, that a machine at a given position can
 * reach through chains of face-adjacent TransferNodeBlocks, with each search running as its own
 * breadth-first walk over the level. Every public method seeds a FIFO queue with the start's six
 * neighbours at hop 1. It pops positions in hop order, ends a path at the target block type and
 * expands only transfer nodes whose hop count is below maxHops. The four find methods track best
 * hop counts in a map and return block entities for which method_11015 is false, while the two
 * overclocker methods use a plain visited set over packed positions and either stop at the first
 * active overclocker or tally them all. Nothing is shared between calls, and each call reads the
 * level afresh.
 */
package com.midadex.ommoran_extraction.network;

import com.midadex.ommoran_extraction.block.ExtractorBlock;
import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.block.OverclockerBlock;
import com.midadex.ommoran_extraction.block.ResourceLockerBlock;
import com.midadex.ommoran_extraction.block.TransferNodeBlock;
import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * Breadth-first searches over networks of adjacent TransferNodeBlocks.
 *
 * Path rules:
 *   - The first block (hop 1) is any of the 6 face-neighbours of the start position.
 *   - Each subsequent block must be adjacent to the previous one.
 *   - Only TransferNodeBlocks are traversed as intermediates; a target block ends the path.
 *   - Block entities that have been removed are not collected.
 */
public class ExtractionNetwork {

    /**
     * Finds GeneratorBlockEntities reachable from {@code start} via at most
     * {@code maxHops} adjacent TransferNodeBlocks.
     *
     * @param level      the current level
     * @param start      position to search from
     * @param maxHops    maximum number of hops allowed in the path
     * @return list of reachable GeneratorBlockEntities (may be empty)
     */
    public static List<GeneratorBlockEntity> findGenerators(class_1937 level, class_2338 start, int maxHops) {
        // Each generator position can enter the queue only through the visited check below, so the
        // list holds no duplicate entities.
        List<GeneratorBlockEntity> result = new ArrayList<>();
        // Only GeneratorBlock and TransferNodeBlock positions are ever stored here, so other
        // blocks beside the network are read again each time a neighbouring node is expanded.
        Map<class_2338, Integer> visited = new HashMap<>();

        // BFS record: position + how many hops have been used so far
        record Node(class_2338 pos, int hops) {}
        // FIFO order plus the +1 per step means positions leave the queue in nondecreasing hop
        // count.
        Queue<Node> queue = new ArrayDeque<>();

        // Seed with the 6 neighbours of the start (hop count = 1 because first step costs 1)
        for (class_2350 dir : class_2350.values()) {
            class_2338 nb = start.method_10093(dir);
            class_2680 state = level.method_8320(nb);
            // Only enqueue positions that are TransferNodeBlocks or GeneratorBlocks.
            if (state.method_26204() instanceof GeneratorBlock || state.method_26204() instanceof TransferNodeBlock) {
                // Seeds are queued at hop 1 whatever maxHops is, so a generator directly beside
                // start is still collected when maxHops is 1, 0 or negative, because the target
                // check runs before the hop limit.
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            class_2338 cur = node.pos();
            int hopsUsed = node.hops();
            class_2680 state = level.method_8320(cur);

            // The target check comes before the hop limit, so a generator on exactly the last
            // allowed hop is collected: with maxHops 2, start → node (hop 1) → generator (hop 2)
            // is found, but a generator behind a second node at hop 2 is not.
            if (state.method_26204() instanceof GeneratorBlock) {
                // Found a generator — collect it if it has not been removed
                class_2586 be = level.method_8321(cur);
                // A GeneratorBlock whose block entity is missing, of another type, or has
                // method_11015 true adds nothing, yet it still ends the path through the continue
                // below.
                if (be instanceof GeneratorBlockEntity gen && !gen.method_11015()) {
                    result.add(gen);
                }
                // Do NOT traverse through generators; path ends here
                continue;
            }

            // Only transfer nodes reach this point, and one sitting at hop maxHops is a dead end,
            // which caps a path at maxHops positions counting the final target.
            if (hopsUsed >= maxHops) {
                // No more hops allowed; cannot expand further
                continue;
            }

            // Expand to neighbours — only enqueue TransferNodeBlocks and GeneratorBlocks
            for (class_2350 dir : class_2350.values()) {
                class_2338 nb = cur.method_10093(dir);
                int nextHops = hopsUsed + 1;
                class_2680 nbState = level.method_8320(nb);
                if (!(nbState.method_26204() instanceof GeneratorBlock
                        || nbState.method_26204() instanceof TransferNodeBlock)) continue;
                Integer prevBest = visited.get(nb);
                // Because the queue is processed in hop order, a later discovery never has fewer
                // hops than the first, so in practice this acts as a first-visit check and each
                // position is queued once.
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }

        // Nearer generators appear before farther ones, and an empty list means no live generator
        // was reachable within maxHops.
        return result;
    }

    /**
     * Returns true if any active OverclockerBlock is reachable from {@code start} via at most
     * {@code maxHops} adjacent TransferNodeBlocks. Only TransferNodeBlocks are traversed.
     */
    public static boolean hasActiveOverclocker(class_1937 level, class_2338 start, int maxHops) {
        // Unlike the find methods, every neighbour position inspected is marked here whatever
        // block it holds, so no position is read twice and none is queued twice.
        Set<class_2338> visited = new HashSet<>();
        Queue<long[]> queue = new ArrayDeque<>(); // [posAsLong, hopsUsed]
        for (class_2350 dir : class_2350.values()) {
            class_2338 nb = start.method_10093(dir);
            if (visited.add(nb)) {
                class_2680 s = level.method_8320(nb);
                if (s.method_26204() instanceof OverclockerBlock || s.method_26204() instanceof TransferNodeBlock) {
                    queue.add(new long[]{nb.method_10063(), 1});
                }
            }
        }
        while (!queue.isEmpty()) {
            long[] entry = queue.poll();
            // Rebuilds the position from the long packed by method_10063 when the entry was
            // queued.
            class_2338 cur = class_2338.method_10092(entry[0]);
            int hopsUsed = (int) entry[1];
            class_2680 state = level.method_8320(cur);
            if (state.method_26204() instanceof OverclockerBlock) {
                // Returns on the first active overclocker found; an inactive one is neither
                // counted nor expanded, so an active overclocker reachable only through an
                // inactive one is not seen.
                if (state.method_11654(OverclockerBlock.ACTIVE)) return true;
            } else if (hopsUsed < maxHops) {
                for (class_2350 dir : class_2350.values()) {
                    class_2338 nb = cur.method_10093(dir);
                    if (!visited.add(nb)) continue;
                    class_2680 nbState = level.method_8320(nb);
                    if (nbState.method_26204() instanceof OverclockerBlock || nbState.method_26204() instanceof TransferNodeBlock) {
                        queue.add(new long[]{nb.method_10063(), hopsUsed + 1});
                    }
                }
            }
        }
        // Reached once the queue drains, including when no neighbour of start is an overclocker or
        // transfer node.
        return false;
    }

    /**
     * Finds HazmatHandlerBlockEntities reachable from {@code start}.
     */
    public static List<HazmatHandlerBlockEntity> findHazmatHandlers(class_1937 level, class_2338 start, int maxHops) {
        // Same walk as findGenerators with HazmatHandlerBlock as the target: handlers end paths,
        // transfer nodes expand below maxHops, and handlers with method_11015 true are left out.
        List<HazmatHandlerBlockEntity> result = new ArrayList<>();
        Map<class_2338, Integer> visited = new HashMap<>();
        record Node(class_2338 pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        for (class_2350 dir : class_2350.values()) {
            class_2338 nb = start.method_10093(dir);
            class_2680 state = level.method_8320(nb);
            if (state.method_26204() instanceof HazmatHandlerBlock || state.method_26204() instanceof TransferNodeBlock) {
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            class_2338 cur = node.pos();
            int hopsUsed = node.hops();
            class_2680 state = level.method_8320(cur);

            // Tested before the hop limit so a handler reached on hop maxHops is still collected,
            // while a handler never leads on to another handler behind it.
            if (state.method_26204() instanceof HazmatHandlerBlock) {
                class_2586 be = level.method_8321(cur);
                if (be instanceof HazmatHandlerBlockEntity h && !h.method_11015()) {
                    result.add(h);
                }
                continue;
            }
            if (hopsUsed >= maxHops) continue;
            for (class_2350 dir : class_2350.values()) {
                class_2338 nb = cur.method_10093(dir);
                int nextHops = hopsUsed + 1;
                class_2680 nbState = level.method_8320(nb);
                if (!(nbState.method_26204() instanceof HazmatHandlerBlock
                        || nbState.method_26204() instanceof TransferNodeBlock)) continue;
                // The hop-ordered queue makes this a first-visit check in practice, so each
                // handler position is queued and collected at most once.
                Integer prevBest = visited.get(nb);
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    /**
     * Finds ResourceLockerBlockEntities reachable from {@code start}.
     */
    public static List<ResourceLockerBlockEntity> findResourceLockers(class_1937 level, class_2338 start, int maxHops) {
        // Same walk for ResourceLockerBlock targets; a locker blocks its path, so a second locker
        // directly behind the first is reached only if a transfer node also leads to it.
        List<ResourceLockerBlockEntity> result = new ArrayList<>();
        Map<class_2338, Integer> visited = new HashMap<>();
        record Node(class_2338 pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        for (class_2350 dir : class_2350.values()) {
            class_2338 nb = start.method_10093(dir);
            class_2680 state = level.method_8320(nb);
            if (state.method_26204() instanceof ResourceLockerBlock || state.method_26204() instanceof TransferNodeBlock) {
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            class_2338 cur = node.pos();
            int hopsUsed = node.hops();
            class_2680 state = level.method_8320(cur);

            if (state.method_26204() instanceof ResourceLockerBlock) {
                class_2586 be = level.method_8321(cur);
                // A locker whose block entity is missing, of another type, or has method_11015
                // true is skipped but still ends the path.
                if (be instanceof ResourceLockerBlockEntity locker && !locker.method_11015()) {
                    result.add(locker);
                }
                continue;
            }
            // A transfer node at hop maxHops is not expanded, for example with maxHops 3 the
            // farthest locker found sits behind two nodes.
            if (hopsUsed >= maxHops) continue;
            for (class_2350 dir : class_2350.values()) {
                class_2338 nb = cur.method_10093(dir);
                int nextHops = hopsUsed + 1;
                class_2680 nbState = level.method_8320(nb);
                if (!(nbState.method_26204() instanceof ResourceLockerBlock
                        || nbState.method_26204() instanceof TransferNodeBlock)) continue;
                Integer prevBest = visited.get(nb);
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    /**
     * Finds ExtractorBlockEntities reachable from {@code start}.
     */
    public static List<ExtractorBlockEntity> findExtractors(class_1937 level, class_2338 start, int maxHops) {
        // Same walk for ExtractorBlock targets, with extractors ending paths and only transfer
        // nodes passed through.
        List<ExtractorBlockEntity> result = new ArrayList<>();
        Map<class_2338, Integer> visited = new HashMap<>();
        record Node(class_2338 pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        for (class_2350 dir : class_2350.values()) {
            class_2338 nb = start.method_10093(dir);
            class_2680 state = level.method_8320(nb);
            if (state.method_26204() instanceof ExtractorBlock || state.method_26204() instanceof TransferNodeBlock) {
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            class_2338 cur = node.pos();
            int hopsUsed = node.hops();
            class_2680 state = level.method_8320(cur);

            if (state.method_26204() instanceof ExtractorBlock) {
                class_2586 be = level.method_8321(cur);
                // Only live ExtractorBlockEntity instances are added; any other block entity at an
                // ExtractorBlock position leaves the result unchanged.
                if (be instanceof ExtractorBlockEntity ext && !ext.method_11015()) {
                    result.add(ext);
                }
                continue;
            }
            // Transfer nodes at or beyond maxHops stop here, so raising maxHops by one lets the
            // search reach one more node deep.
            if (hopsUsed >= maxHops) continue;
            for (class_2350 dir : class_2350.values()) {
                class_2338 nb = cur.method_10093(dir);
                int nextHops = hopsUsed + 1;
                class_2680 nbState = level.method_8320(nb);
                if (!(nbState.method_26204() instanceof ExtractorBlock
                        || nbState.method_26204() instanceof TransferNodeBlock)) continue;
                Integer prevBest = visited.get(nb);
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    /**
     * Counts OverclockerBlocks reachable from {@code start} via the transfer network.
     *
     * @return int[]{total, active} — total overclockers found and how many are active.
     */
    public static int[] countOverclockers(class_1937 level, class_2338 start, int maxHops) {
        // Same visited-set walk as hasActiveOverclocker, but it never returns early, so every
        // reachable overclocker is counted exactly once.
        Set<class_2338> visited = new HashSet<>();
        Queue<long[]> queue = new ArrayDeque<>();
        int total = 0, active = 0;
        for (class_2350 dir : class_2350.values()) {
            class_2338 nb = start.method_10093(dir);
            if (visited.add(nb)) {
                class_2680 s = level.method_8320(nb);
                if (s.method_26204() instanceof OverclockerBlock || s.method_26204() instanceof TransferNodeBlock) {
                    queue.add(new long[]{nb.method_10063(), 1});
                }
            }
        }
        while (!queue.isEmpty()) {
            long[] entry = queue.poll();
            class_2338 cur = class_2338.method_10092(entry[0]);
            int hopsUsed = (int) entry[1];
            class_2680 state = level.method_8320(cur);
            if (state.method_26204() instanceof OverclockerBlock) {
                // Each overclocker adds to total and, if its ACTIVE property is set, to active,
                // and none is traversed; two transfer nodes leading to three overclockers of which
                // one is active give {3, 1}.
                total++;
                if (state.method_11654(OverclockerBlock.ACTIVE)) active++;
            } else if (hopsUsed < maxHops) {
                for (class_2350 dir : class_2350.values()) {
                    class_2338 nb = cur.method_10093(dir);
                    if (!visited.add(nb)) continue;
                    class_2680 nbState = level.method_8320(nb);
                    if (nbState.method_26204() instanceof OverclockerBlock || nbState.method_26204() instanceof TransferNodeBlock) {
                        queue.add(new long[]{nb.method_10063(), hopsUsed + 1});
                    }
                }
            }
        }
        // Returns {0, 0} when nothing is reachable; index 0 is total and index 1 is active, so
        // active never exceeds total.
        return new int[]{total, active};
    }
}
