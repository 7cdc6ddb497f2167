/*
 * Checks that a skill the server takes from the player is removed from its key binding on the
 * client, and that a dedicated server ignores the SkillLost payload but still handles key actions.
 * enterWithTwoBoundSkills loads on the given dist, enters a world, learns fire_breath and
 * water_blade with one mode each, and binds them to slots 0 and 1.
 */
package com.zaltabex.tensura_keybinding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltabex.tensura_keybinding.client.KeySlotData;
import com.zaltabex.tensura_keybinding.network.KeySlotActionPayload;
import com.zaltabex.tensura_keybinding.network.SkillLostPayload;
import host.ExampleHost;
import io.github.manasmods.tensura.ability.skill.Skill;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A skill the server takes away is cleared from the keys. */
class SkillLostTest {
    private static final ResourceLocation FIRE = ResourceLocation.tryParse("tensura:fire_breath");

    private static ExampleHost enterWithTwoBoundSkills(Path gameDir, Dist dist) throws Exception {
        ExampleHost host = ExampleHost.load(gameDir, dist);
        host.enterWorld("world");
        host.learn(FIRE.toString(), 1, Skill.SkillType.UNIQUE);
        host.learn("tensura:water_blade", 1, Skill.SkillType.COMMON);
        KeySlotData.set(0, FIRE.toString(), 0);
        KeySlotData.set(1, "tensura:water_blade", 0);
        return host;
    }

    @Test
    void aForgottenSkillIsClearedFromItsKeyAtTheNextTick(@TempDir Path gameDir) throws Exception {
        ExampleHost host = enterWithTwoBoundSkills(gameDir, Dist.CLIENT);
        host.skills().forgetSkill(FIRE);
        // Right after forgetSkill, the binding is still there; it is cleared only at the next
        // tick.
        assertEquals(FIRE.toString(), KeySlotData.get(0).skillId);
        host.tick();

        assertNull(KeySlotData.get(0));
        assertEquals("tensura:water_blade", KeySlotData.get(1).skillId);
        // The world's file is rewritten without fire_breath, and the water_blade binding in slot 1
        // is kept.
        assertTrue(!Files.readString(gameDir.resolve("saves/world/tensura_keybinding-client.json")).contains(FIRE.toString()));
    }

    @Test
    void aSkillLearnedAgainBeforeTheTickKeepsItsKey(@TempDir Path gameDir) throws Exception {
        ExampleHost host = enterWithTwoBoundSkills(gameDir, Dist.CLIENT);
        host.skills().forgetSkill(FIRE);
        // The skill is learned again before the tick, so the binding survives.
        host.learn(FIRE.toString(), 1, Skill.SkillType.UNIQUE);
        host.tick();
        assertEquals(FIRE.toString(), KeySlotData.get(0).skillId);
    }

    @Test
    void aDedicatedServerIgnoresSkillLostButHandlesKeyActions(@TempDir Path gameDir) throws Exception {
        // On a dedicated server no key mappings are posted, but KeySlotData is still set directly
        // by the helper.
        ExampleHost host = enterWithTwoBoundSkills(gameDir, Dist.DEDICATED_SERVER);
        PacketDistributor.sendToPlayer(host.serverPlayer, new SkillLostPayload(FIRE));
        // Sending SkillLost to the player leaves slot 0 as it was.
        assertEquals(FIRE.toString(), KeySlotData.get(0).skillId);

        PacketDistributor.sendToServer(new KeySlotActionPayload(KeySlotActionPayload.PRESS, 0, 0, FIRE));
        // A PRESS for fire_breath sent to the server is handled and holds the skill as {0, 0}.
        assertArrayEquals(new int[] {0, 0}, host.skills().getHeldSkills().get(FIRE));
    }
}
