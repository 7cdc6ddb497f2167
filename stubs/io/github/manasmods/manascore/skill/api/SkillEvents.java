// Stand-in for ManasCore's SkillEvents: REMOVE_SKILL fires when an entity forgets a skill.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface SkillEvents {
    Event<RemoveSkill> REMOVE_SKILL = new Event<>();

    interface RemoveSkill {
        EventResult removeSkill(ManasSkillInstance instance, Player owner, Component message);
    }
}
