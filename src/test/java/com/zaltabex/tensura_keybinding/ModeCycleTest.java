/*
 * Checks that pressing a slot key while one of Tensura's mode keys is held changes the mode stored
 * for that slot instead of using the skill, and that the next plain press uses the new mode. Each
 * host.key call also ticks, and the action-bar messages shown to the player are compared in order.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltabex.tensura_keybinding.client.KeySlotData;
import host.ExampleHost;
import io.github.manasmods.tensura.ability.skill.Skill;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tensura's mode keys held with a slot key cycle that slot's mode. */
class ModeCycleTest {
    @Test
    void modeKeysCycleTheSlotModeAndTheNextPressUsesIt(@TempDir Path gameDir) throws Exception {
        ExampleHost host = ExampleHost.load(gameDir, Dist.CLIENT);
        host.enterWorld("world");
        host.learn("tensura:water_blade", 3, Skill.SkillType.COMMON);
        // Index 1 is the slot pressed with K.
        KeySlotData.set(1, "tensura:water_blade", 0);

        host.key("n", true);
        for (int press = 0; press < 3; press++) {
            host.key("k", true);
            host.key("k", false);
        }
        host.key("n", false);
        // Three forward steps over 3 modes go 0→1→2→0, and the messages show them as Mode 2, 3 and
        // 1 because they count from 1.
        assertEquals(0, KeySlotData.get(1).mode);
        // No skill is held while the mode is being changed.
        assertTrue(host.skills().getHeldSkills().isEmpty());
        host.key("b", true);
        host.key("k", true);
        host.key("k", false);
        host.key("b", false);
        // Holding B steps the mode backwards and wraps from 0 to 2, shown as Mode 3.
        assertEquals(2, KeySlotData.get(1).mode);
        assertEquals(List.of("[action bar] Water Blade: Mode 2", "[action bar] Water Blade: Mode 3",
            "[action bar] Water Blade: Mode 1", "[action bar] Water Blade: Mode 3"), host.minecraft.player.shown);

        host.key("k", true);
        // The hold is ability slot 0 with the mode 2 set above.
        assertArrayEquals(new int[] {0, 2}, host.skills().getHeldSkills().get(ResourceLocation.tryParse("tensura:water_blade")));
    }
}
