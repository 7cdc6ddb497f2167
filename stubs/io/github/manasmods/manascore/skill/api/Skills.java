// Stand-in for ManasCore's Skills: what an entity has learned.
package io.github.manasmods.manascore.skill.api;

import java.util.Collection;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface Skills {
    Optional<ManasSkillInstance> getSkill(ResourceLocation skillId);

    Collection<ManasSkillInstance> getLearnedSkills();
}
