// Stand-in for Tensura's AbilitySlot: empty, or a skill and one of its modes.
package io.github.manasmods.tensura.storage.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;

public final class AbilitySlot {
    public static final AbilitySlot EMPTY = new AbilitySlot(null, 0);

    private final ManasSkill skill;
    private final int mode;

    public AbilitySlot(ManasSkill skill, int mode) {
        this.skill = skill;
        this.mode = mode;
    }

    public boolean isEmpty() {
        return skill == null;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : skill.getRegistryName() + " mode " + mode;
    }
}
