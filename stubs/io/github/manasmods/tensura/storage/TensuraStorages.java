// Stand-in for Tensura's TensuraStorages: each player's ability storage, three presets of three slots.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public final class TensuraStorages {
    private static final Map<UUID, IAbility> ABILITIES = new HashMap<>();

    private TensuraStorages() {
    }

    public static IAbility getAbilityFrom(Player player) {
        return ABILITIES.computeIfAbsent(player.getUUID(), id -> new AbilityStorage());
    }

    private static final class AbilityStorage implements IAbility {
        private final AbilitySlot[][] presets = new AbilitySlot[3][3];
        private int activePreset;

        private AbilityStorage() {
            for (AbilitySlot[] preset : presets) Arrays.fill(preset, AbilitySlot.EMPTY);
        }

        @Override
        public List<AbilitySlot> getAbilitySlots() {
            return List.of(presets[activePreset]);
        }

        @Override
        public AbilitySlot getAbilitySlot(int slot) {
            return presets[activePreset][slot];
        }

        @Override
        public void setAbilitySlot(int slot, ManasSkill skill, int mode) {
            setAbilitySlot(activePreset, slot, new AbilitySlot(skill, mode));
        }

        @Override
        public void setAbilitySlot(int preset, int slot, AbilitySlot abilitySlot) {
            presets[preset][slot] = abilitySlot == null ? AbilitySlot.EMPTY : abilitySlot;
        }

        @Override
        public int getActivePreset() {
            return activePreset;
        }

        /** Tensura syncs the slots to the client here; this in-process host shares them already. */
        @Override
        public void markDirty() {
        }
    }
}
