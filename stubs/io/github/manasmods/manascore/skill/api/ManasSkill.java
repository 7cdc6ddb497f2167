// Stand-in for ManasCore's ManasSkill: a registered skill with its id, name and number of modes.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ManasSkill {
    private final ResourceLocation id;
    private final int modes;
    private final Component name;

    public ManasSkill(ResourceLocation id, int modes, Component name) {
        this.id = id;
        this.modes = modes;
        this.name = name;
    }

    public ResourceLocation getRegistryName() {
        return id;
    }

    public int getModes() {
        return modes;
    }

    public Component getName() {
        return name;
    }

    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/skill/" + id.getPath() + ".png");
    }

    public ManasSkillInstance createDefaultInstance() {
        return new ManasSkillInstance(this);
    }
}
