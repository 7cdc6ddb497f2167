// Stand-in for Tensura's TensuraSkill: a ManasCore skill that names its modes.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class TensuraSkill extends ManasSkill {
    public TensuraSkill(ResourceLocation id, int modes, Component name) {
        super(id, modes, name);
    }

    public Component getModeName(ManasSkillInstance instance, int mode) {
        return Component.literal("Mode " + (mode + 1));
    }

    public boolean shouldShowCoolDown(ManasSkillInstance instance, Player player, int mode) {
        return instance.onCoolDown(mode) && !instance.canIgnoreCoolDown(player, mode);
    }
}
