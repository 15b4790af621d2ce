/*
 * Lays out one extraction site in a Host world and keeps its positions for later lookups. The
 * single-argument build uses an infinite generator. power adds or removes the extractor's position
 * in the host world's powered set, which is how tests switch the site on and off.
 */
package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

import stubhost.host.Host;

/** A minimal extraction site: node, extractor east of it, chassis behind, a generator over a transfer node. */
public record Sites(Host host, class_2338 node, class_2338 extractor, class_2338 chassis, class_2338 transfer, class_2338 generator) {

    public static Sites build(Host host, class_2680 generator) {
        class_2338 node = new class_2338(0, 64, 0);
        class_2338 extractor = node.method_10069(1, 0, 0);
        // Worked positions: node (0,64,0), extractor (1,64,0), chassis (2,64,0), transfer
        // (1,65,0), generator (1,66,0).
        Sites site = new Sites(host, node, extractor, extractor.method_10069(1, 0, 0),
                extractor.method_10069(0, 1, 0), extractor.method_10069(0, 2, 0));
        host.place(node, ModBlocks.OVERWORLD_NODE.method_9564());
        host.place(extractor, ModBlocks.EXTRACTOR.method_9564());
        host.place(site.chassis, ModBlocks.EXTRACTOR_CHASSIS.method_9564());
        host.place(site.transfer, ModBlocks.TRANSFER_NODE.method_9564());
        host.place(site.generator, generator);
        return site;
    }

    /** A site powered by an infinite generator. */
    public static Sites build(Host host) {
        return build(host, ModBlocks.INFINITE_GENERATOR.method_9564());
    }

    public void power(boolean on) {
        if (on) host.world.powered.add(extractor); else host.world.powered.remove(extractor);
    }
}
