// Stand-in for Tensura's ResistSkill: a passive resistance skill.
package io.github.manasmods.tensura.ability.skill.resist;

import io.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ResistSkill extends Skill {
    public ResistSkill(ResourceLocation id, int modes, Component name) {
        super(SkillType.RESISTANCE, id, modes, name);
    }
}
