package com.midadex.ommoran_extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

import stubhost.host.Host;

class StartTest {

    @Test
    void startRegistersEachIdOnceAndRunsTheSite() {
        Host host = new Host();
        assertTrue(class_7923.field_41181.method_17966(class_2960.method_60655("ommoran_extraction", "extractor")).isPresent());
        // The registry refuses a second entry under an id already taken.
        assertThrows(IllegalStateException.class, ModBlockEntitiesFabric::register);

        Sites site = Sites.build(host);
        site.power(true);
        ExtractorBlockEntity be = (ExtractorBlockEntity) host.world.method_8321(site.extractor());
        host.tick(100);
        assertEquals(ExtractionPhase.EXTRACTING, be.getPhase());
        assertFalse(be.getClass().getClassLoader() == ClassLoader.getSystemClassLoader());
    }
}
