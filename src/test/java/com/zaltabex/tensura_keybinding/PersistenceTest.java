/*
 * Checks where slot bindings are saved and loaded: per world under saves/<name>, per server under
 * config/tensura_keybinding/servers, the move of the old config/tensura_keybinding-client.json
 * into a newly entered world, and empty slots when a file does not parse. JUnit fills gameDir with
 * a new temporary directory before the BeforeEach load runs, so every path resolves inside it.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltabex.tensura_keybinding.client.KeySlotData;
import host.ExampleHost;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Bindings are saved per world and per server, and the old global file is migrated. */
class PersistenceTest {
    @TempDir
    Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void load() throws Exception {
        host = ExampleHost.load(gameDir, Dist.CLIENT);
    }

    @Test
    void bindingsComeBackWhenTheWorldIsEnteredAgain() {
        host.enterWorld("first");
        KeySlotData.set(2, "tensura:water_blade", 1);
        host.leave();
        // Leaving clears the bindings held in memory.
        assertNull(KeySlotData.get(2));
        host.enterWorld("second");
        // The second world has its own file, so the first world's binding does not appear there.
        assertNull(KeySlotData.get(2));

        host.enterWorld("first");
        assertEquals("tensura:water_blade", KeySlotData.get(2).skillId);
        assertEquals(1, KeySlotData.get(2).mode);
        assertTrue(Files.exists(gameDir.resolve("saves/first/tensura_keybinding-client.json")));
    }

    @Test
    void aServerJoinedByAddressHasAFileNamedAfterIt() {
        host.join("play.example.net:25565");
        KeySlotData.set(0, "tensura:water_blade", 0);
        // The file is already there right after the set, and the colon in the address becomes an
        // underscore: play.example.net:25565 gives play.example.net_25565.json.
        assertTrue(Files.exists(gameDir.resolve("config/tensura_keybinding/servers/play.example.net_25565.json")));
    }

    @Test
    void theOldGlobalFileIsMigratedIntoANewWorld() throws Exception {
        Path legacy = gameDir.resolve("config/tensura_keybinding-client.json");
        Files.createDirectories(legacy.getParent());
        // The old file holds two entries: acid_rain in mode 2, and a blank id, which gives an
        // empty second slot.
        Files.writeString(legacy, "[{\"skillId\":\"tensura:acid_rain\",\"mode\":2},{\"skillId\":\" \",\"mode\":0}]");
        host.enterWorld("world");

        assertEquals("tensura:acid_rain", KeySlotData.get(0).skillId);
        assertNull(KeySlotData.get(1));
        assertTrue(Files.readString(gameDir.resolve("saves/world/tensura_keybinding-client.json")).contains("tensura:acid_rain"));
        // The old file is renamed with a .migrated suffix, not deleted.
        assertFalse(Files.exists(legacy));
        assertTrue(Files.exists(legacy.resolveSibling("tensura_keybinding-client.json.migrated")));
    }

    @Test
    void aFileThatCannotBeParsedGivesEmptySlots() throws Exception {
        Files.createDirectories(gameDir.resolve("saves/world"));
        // The JSON is cut off, so the whole file is rejected and slot 0 stays empty even though
        // its first entry is complete.
        Files.writeString(gameDir.resolve("saves/world/tensura_keybinding-client.json"), "[{\"skillId\":\"tensura:acid_rain\"},{");
        host.enterWorld("world");
        assertNull(KeySlotData.get(0));
    }
}
