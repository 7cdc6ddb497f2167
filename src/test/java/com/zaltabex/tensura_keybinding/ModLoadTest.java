/*
 * Loads the mod on the client dist and checks what registration produced: three key mappings
 * labelled J, K and L in that order, the translation key of the first, and one payload id in each
 * direction. PayloadRegistrar's maps are static, so they are read directly.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @Test
    void loadingRegistersTheThreeKeysAndBothPayloads(@TempDir Path gameDir) throws Exception {
        ExampleHost host = ExampleHost.load(gameDir, Dist.CLIENT);

        // The labels are read in registration order, so this also checks that slot 1 is J, slot 2
        // is K and slot 3 is L.
        assertEquals(List.of("J", "K", "L"), host.keyMappings.stream().map(key -> key.getTranslatedKeyMessage().getString()).toList());
        assertEquals("key.tensura_keybinding.slot_1", host.keyMappings.get(0).getName());
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(ResourceLocation.tryParse("tensura_keybinding:key_slot_action")));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ResourceLocation.tryParse("tensura_keybinding:skill_lost")));
    }
}
