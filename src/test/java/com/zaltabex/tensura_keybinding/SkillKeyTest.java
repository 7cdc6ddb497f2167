/*
 * Checks what pressing and releasing J, bound to slot 0, does on the server, through the
 * held-skills map of the player's skill storage. Each test enters a world with fire_breath learned
 * with two modes and bound to slot 0 in mode 1. held() gives the {ability slot, mode} pair held
 * for fire_breath, or null. The cases are: the skill is in a Tensura ability slot, the skill is in
 * none, presses that are refused, and a screen opening while the key is held.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltabex.tensura_keybinding.client.KeySlotData;
import host.ExampleHost;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.client.screen.MainScreen;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.IAbility;
import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A slot key uses its bound skill on the server; releasing it releases the skill. */
class SkillKeyTest {
    private static final ResourceLocation FIRE = ResourceLocation.tryParse("tensura:fire_breath");

    private ExampleHost host;

    @BeforeEach
    void enterWorld(@TempDir Path gameDir) throws Exception {
        host = ExampleHost.load(gameDir, Dist.CLIENT);
        host.enterWorld("world");
        host.learn("tensura:fire_breath", 2, Skill.SkillType.UNIQUE);
        KeySlotData.set(0, FIRE.toString(), 1);
    }

    private int[] held() {
        return host.skills().getHeldSkills().get(FIRE);
    }

    @Test
    void pressHoldsTheSkillOnItsAbilitySlotAndReleaseEndsIt() {
        // Ability slot 2 is index 1, so the hold reports {1, 1}.
        host.abilitySlot(2, FIRE.toString(), 1);

        host.key("j", true);
        assertArrayEquals(new int[] {1, 1}, held());
        host.key("j", false);
        assertEquals(null, held());
    }

    @Test
    void aSkillInNoAbilitySlotBorrowsOneForThePress() {
        IAbility ability = TensuraStorages.getAbilityFrom(host.serverPlayer);
        host.key("j", true);
        // With fire_breath in no ability slot, the hold uses index 0, yet ability slot 0 itself
        // stays empty.
        assertArrayEquals(new int[] {0, 1}, held());
        assertTrue(ability.getAbilitySlot(0).isEmpty());
        host.key("j", false);

        host.learn("tensura:water_blade", 1, Skill.SkillType.COMMON);
        // When all three ability slots hold water_blade, the hold uses index 2, and that slot
        // still holds water_blade afterwards.
        for (int slot = 1; slot <= 3; slot++) host.abilitySlot(slot, "tensura:water_blade", 0);
        host.key("j", true);
        assertArrayEquals(new int[] {2, 1}, held());
        assertEquals("tensura:water_blade mode 0", ability.getAbilitySlot(2).toString());
        host.key("j", false);
        assertEquals(null, held());
    }

    @Test
    void noHoldOnCooldownForAnUnlearnedSkillOrAModePastTheSkills() {
        // Each press here is refused: mode 1 is on cooldown, then mode 2 is past the skill's modes
        // 0 and 1, then the bound skill is not learned.
        host.coolDown(FIRE.toString(), 1, 5);
        host.key("j", true);
        assertEquals(null, held());
        host.key("j", false);

        KeySlotData.set(0, FIRE.toString(), 2);
        host.key("j", true);
        host.key("j", false);
        KeySlotData.set(0, "tensura:not_learned", 0);
        host.key("j", true);
        host.key("j", false);
        assertTrue(host.skills().getHeldSkills().isEmpty());
    }

    @Test
    void openingAScreenReleasesAHeldKey() {
        host.key("j", true);
        // The key stays down; opening a screen and ticking is enough to release the held skill.
        host.minecraft.setScreen(new MainScreen());
        host.tick();
        assertEquals(null, held());
    }
}
