// Stand-in for ManasCore's ManasSkillInstance: a learned skill with a cooldown (in seconds) per mode.
package io.github.manasmods.manascore.skill.api;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private final Map<Integer, Integer> coolDowns = new HashMap<>();

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public ResourceLocation getSkillId() {
        return skill.getRegistryName();
    }

    public int getModes() {
        return skill.getModes();
    }

    public Component getDisplayName() {
        return skill.getName();
    }

    public int getCoolDown(int mode) {
        return coolDowns.getOrDefault(mode, 0);
    }

    public void setCoolDown(int mode, int coolDown) {
        coolDowns.put(mode, coolDown);
    }

    public boolean onCoolDown(int mode) {
        return getCoolDown(mode) > 0;
    }

    /** No player here may skip a cooldown. */
    public boolean canIgnoreCoolDown(Player player, int mode) {
        return false;
    }
}
