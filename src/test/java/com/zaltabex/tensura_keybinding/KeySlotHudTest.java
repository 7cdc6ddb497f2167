/*
 * Checks the mod's HUD row: one skill bound and on cooldown, then the same skill with its cooldown
 * at 0, then no row while a screen is open. show(0, 0) with no screen posts the HUD event and
 * returns each draw call as a text line, so the assertions check both the order and the position
 * of what is drawn.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltabex.tensura_keybinding.client.KeySlotData;
import host.ExampleHost;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.client.screen.MainScreen;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HUD row shows the three slots and their cooldowns, under Tensura's ability HUD at (4, 20). */
class KeySlotHudTest {
    @Test
    void aBoundSkillOnCooldownShowsItsIconTheCooldownIconAndTheNumber(@TempDir Path gameDir) throws Exception {
        ExampleHost host = ExampleHost.load(gameDir, Dist.CLIENT);
        host.enterWorld("world");
        host.learn("tensura:fire_breath", 2, Skill.SkillType.UNIQUE);
        KeySlotData.set(0, "tensura:fire_breath", 1);
        // The cooldown is put on mode 1, the same mode the slot is bound to, which is why the
        // cooldown icon and the number 12 appear.
        host.coolDown("tensura:fire_breath", 1, 12);

        List<String> drawn = host.show(0, 0);
        // The six draws are the overlay, the skill icon, the cooldown icon and the number for the
        // first slot, then one overlay for each empty slot; the third slot sits at x 40. With the
        // cooldown at 0, only four draws remain.
        assertEquals(6, drawn.size());
        assertEquals("blit tensura:textures/player_hud/abilities/ability_overlay.png at 4,128 size 16x16 from 8,1", drawn.get(0));
        assertEquals("blit tensura:textures/skill/fire_breath.png at 4,128 size 16x16 from 0,0", drawn.get(1));
        assertEquals("blit tensura:textures/player_hud/abilities/cooldown_icon.png at 5,129 size 14x14 from 0,0", drawn.get(2));
        assertEquals("text \"12\" at 6,131 #FF5555", drawn.get(3));
        assertTrue(drawn.get(5).endsWith("at 40,128 size 16x16 from 8,1"));

        host.coolDown("tensura:fire_breath", 1, 0);
        assertEquals(4, host.show(0, 0).size());
        host.minecraft.setScreen(new MainScreen());
        GuiGraphics graphics = new GuiGraphics();
        // The event is posted directly because show would render the open screen instead of the
        // HUD.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        assertTrue(graphics.drawn.isEmpty());
    }
}
