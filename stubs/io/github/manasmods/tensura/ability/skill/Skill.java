// Stand-in for Tensura's Skill: a Tensura skill of a type that colours its name.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.tensura.ability.TensuraSkill;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Skill extends TensuraSkill {
    public enum SkillType {
        COMMON(ChatFormatting.GRAY),
        EXTRA(ChatFormatting.AQUA),
        UNIQUE(ChatFormatting.GOLD),
        RESISTANCE(ChatFormatting.GREEN);

        private final ChatFormatting chatFormatting;

        SkillType(ChatFormatting chatFormatting) {
            this.chatFormatting = chatFormatting;
        }

        public ChatFormatting getChatFormatting() {
            return chatFormatting;
        }
    }

    private final SkillType type;

    public Skill(SkillType type, ResourceLocation id, int modes, Component name) {
        super(id, modes, name);
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }
}
