/*
 * Drives the key binding screen with clicks at GUI coordinates, then checks KeySlotData and the
 * texts drawn. Each test loads a new host in its own temporary game directory and enters a world
 * there. texts() renders the current screen and keeps only the quoted part of each text draw.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltabex.tensura_keybinding.client.KeySlotData;
import com.zaltabex.tensura_keybinding.client.KeySlotScreen;
import host.ExampleHost;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.client.screen.MainScreen;
import java.nio.file.Path;
import java.util.List;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The key binding screen, opened from the tab on Tensura's main screen (a 640x360 GUI). */
class KeySlotScreenTest {
    private ExampleHost host;

    @BeforeEach
    void enterWorld(@TempDir Path gameDir) throws Exception {
        host = ExampleHost.load(gameDir, Dist.CLIENT);
        host.enterWorld("world");
    }

    private List<String> texts() {
        // For example, a line text "K" at ... gives K. Draw lines that are not text are dropped.
        return host.show(0, 0).stream().filter(line -> line.startsWith("text")).map(line -> line.split("\"")[1]).toList();
    }

    @Test
    void theTabOpensTheScreenWhereASkillIsBoundAndCleared() {
        host.learn("tensura:water_blade", 3, Skill.SkillType.COMMON);
        host.minecraft.setScreen(new MainScreen());
        // The mouse is placed on the tab that the next click at the same point opens.
        assertTrue(host.show(175, 170).contains("text \"Skill Key Bindings\" at 187,158 #FFFFFF"));

        host.minecraft.screen.mouseClicked(175, 170, 0);
        assertTrue(host.minecraft.screen instanceof KeySlotScreen);
        // The click at 40,40 and the one at 450,104 together bind water_blade to slot index 1.
        // That row then shows as 2 with key K, and [1/3] is mode 1 of the skill's 3 modes.
        host.minecraft.screen.mouseClicked(40, 40, 0);
        host.minecraft.screen.mouseClicked(450, 104, 0);
        assertEquals("tensura:water_blade", KeySlotData.get(1).skillId);
        assertTrue(texts().containsAll(List.of("2: Water Blade [1/3]", " [2]", "K")));

        // The click at 420,340 empties that slot; the click at 590,340 goes back to MainScreen.
        host.minecraft.screen.mouseClicked(420, 340, 0);
        assertNull(KeySlotData.get(1));
        host.minecraft.screen.mouseClicked(590, 340, 0);
        assertTrue(host.minecraft.screen instanceof MainScreen);
    }

    @Test
    void theListHoldsTensuraSkillsButNotResistancesSortedByName() {
        host.minecraft.setScreen(new KeySlotScreen());
        // With nothing learned, the list shows only its empty-state text.
        assertTrue(texts().contains("No skills learned"));

        host.learn("tensura:water_blade", 1, Skill.SkillType.COMMON);
        host.learn("tensura:heat_resistance", 1, Skill.SkillType.RESISTANCE);
        host.learn("tensura:acid_rain", 1, Skill.SkillType.UNIQUE);
        // A new screen instance is opened so the list is built again after the three skills are
        // learned.
        host.minecraft.setScreen(new KeySlotScreen());
        List<String> texts = texts();
        // Acid Rain is drawn before Water Blade even though it was learned later, so the list
        // follows name order, not learning order.
        assertTrue(texts.indexOf("Acid Rain") < texts.indexOf("Water Blade"));
        assertTrue(!texts.contains("Heat Resistance"));
    }

    @Test
    void openingTheScreenDropsBindingsThatAreInvalidOrNotLearned() {
        KeySlotData.set(0, "Not An Id", 0);
        KeySlotData.set(1, "tensura:not_learned", 0);
        host.minecraft.setScreen(new KeySlotScreen());
        // With no skill learned, opening the screen leaves even an id that does not parse in
        // place.
        assertEquals("Not An Id", KeySlotData.get(0).skillId);

        host.learn("tensura:water_blade", 1, Skill.SkillType.COMMON);
        KeySlotData.set(2, "tensura:water_blade", 0);
        host.minecraft.setScreen(new KeySlotScreen());
        // Once a skill is learned, opening the screen drops both the unparseable id and the
        // binding to a skill that is not learned, and keeps the learned one.
        assertNull(KeySlotData.get(0));
        assertNull(KeySlotData.get(1));
        assertEquals("tensura:water_blade", KeySlotData.get(2).skillId);
    }
}
