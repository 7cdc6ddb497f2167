// Stand-in for ManasCore's SkillStorage: a player's learned skills and the skills held down.
package io.github.manasmods.manascore.skill.impl;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.manascore.skill.api.Skills;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class SkillStorage implements Skills {
    private final Player owner;
    private final Map<ResourceLocation, ManasSkillInstance> learned;
    /** Held skills: id -> {ability slot, mode}. */
    private final Map<ResourceLocation, int[]> held;

    public SkillStorage(Player owner, Map<ResourceLocation, ManasSkillInstance> learned, Map<ResourceLocation, int[]> held) {
        this.owner = owner;
        this.learned = learned;
        this.held = held;
    }

    @Override
    public Optional<ManasSkillInstance> getSkill(ResourceLocation skillId) {
        return Optional.ofNullable(learned.get(skillId));
    }

    @Override
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return List.copyOf(learned.values());
    }

    public boolean learnSkill(ManasSkill skill) {
        return learned.putIfAbsent(skill.getRegistryName(), skill.createDefaultInstance()) == null;
    }

    /** Forgets the skill, first telling the REMOVE_SKILL listeners. */
    public boolean forgetSkill(ResourceLocation skillId) {
        ManasSkillInstance instance = learned.get(skillId);
        if (instance == null) return false;
        for (SkillEvents.RemoveSkill listener : SkillEvents.REMOVE_SKILL.listeners()) {
            listener.removeSkill(instance, owner, Component.empty());
        }
        learned.remove(skillId);
        held.remove(skillId);
        return true;
    }

    /** Starts holding a learned skill's mode from an ability slot; false when unlearned or on cooldown. */
    public boolean startHoldSkill(ResourceLocation skillId, int abilitySlot, int mode) {
        ManasSkillInstance instance = learned.get(skillId);
        if (instance == null || instance.onCoolDown(mode)) return false;
        held.put(skillId, new int[] {abilitySlot, mode});
        return true;
    }

    /** Ends the hold of that skill from that ability slot and mode. */
    public void handleSkillRelease(ManasSkillInstance instance, int abilitySlot, int mode, boolean cancelled) {
        int[] hold = held.get(instance.getSkillId());
        if (hold != null && hold[0] == abilitySlot && hold[1] == mode) held.remove(instance.getSkillId());
    }

    /** The held skills: id -> {ability slot, mode}. */
    public Map<ResourceLocation, int[]> getHeldSkills() {
        return Map.copyOf(held);
    }
}
