// Stand-in for Tensura's IAbility: a player's ability presets; the active one's slots are shown.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import java.util.List;

public interface IAbility {
    List<AbilitySlot> getAbilitySlots();

    AbilitySlot getAbilitySlot(int slot);

    void setAbilitySlot(int slot, ManasSkill skill, int mode);

    void setAbilitySlot(int preset, int slot, AbilitySlot abilitySlot);

    int getActivePreset();

    void markDirty();
}
