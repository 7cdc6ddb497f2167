// Stand-in for ManasCore's SkillAPI: the skill registry, and each player's skills by UUID, so the
// client and the server player of one UUID see the same skills.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.skill.impl.SkillStorage;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class SkillAPI {
    private static final Map<ResourceLocation, ManasSkill> REGISTRY = new HashMap<>();
    private static final Map<UUID, Map<ResourceLocation, ManasSkillInstance>> LEARNED = new HashMap<>();
    private static final Map<UUID, Map<ResourceLocation, int[]>> HELD = new HashMap<>();

    private SkillAPI() {
    }

    public static Map<ResourceLocation, ManasSkill> getSkillRegistry() {
        return REGISTRY;
    }

    public static SkillStorage getSkillsFrom(Player player) {
        return new SkillStorage(player, LEARNED.computeIfAbsent(player.getUUID(), id -> new LinkedHashMap<>()),
            HELD.computeIfAbsent(player.getUUID(), id -> new HashMap<>()));
    }
}
