package com.zaltabex.tensura_keybinding.network;

import com.zaltabex.tensura_keybinding.TensuraKeybinding;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server side of the per-key slot scheme. On press it resolves the bound skill to
 * its ability slot (temporarily placing it in a free slot if it isn't in one)
 * and calls {@code startHoldSkill} for that concrete slot.
 * On release it calls {@code handleSkillRelease} for the same slot and mode,
 * passing {@code false} as the last argument.
 */
public final class KeySlotActionHandler {
    /**
     * Number of key slots per player. Press and release both reject indices outside 0..2, so
     * indexing the PressState arrays stays in range.
     */
    private static final int SLOT_COUNT = 3;

    /** What we pressed, per player, so release re-enters the exact same slot/mode. */
    private static final Map<UUID, PressState[]> PRESSED = new HashMap<>();

    private record PressState(ResourceLocation skillId, int abilitySlot, int mode) {
    }

    private KeySlotActionHandler() {
    }

    public static void handle(KeySlotActionPayload payload, IPayloadContext context) {
        // enqueueWork runs the body on the main game thread rather than the network thread, so
        // skill and ability storage are touched only there.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            if (payload.action() == KeySlotActionPayload.PRESS) {
                press(serverPlayer, payload);
            } else if (payload.action() == KeySlotActionPayload.RELEASE) {
                release(serverPlayer, payload);
            }
        });
    }

    private static void press(ServerPlayer player, KeySlotActionPayload payload) {
        int ourSlot = payload.slot();
        if (ourSlot < 0 || ourSlot >= SLOT_COUNT) {
            return;
        }
        ResourceLocation skillId = payload.skillId();
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> owned = skillStorage.getSkill(skillId);
        if (owned.isEmpty()) {
            TensuraKeybinding.LOGGER.debug("[KeySlot] server press: {} not learned", skillId);
            return;
        }
        ManasSkillInstance instance = owned.get();
        ManasSkill skill = instance.getSkill();

        int mode = payload.mode();
        // Math.max(1, ...) still admits mode 0 when getModes() reports 0. For example,
        // getModes()=0 accepts only 0, and getModes()=3 accepts 0..2.
        if (mode < 0 || mode >= Math.max(1, instance.getModes())) {
            TensuraKeybinding.LOGGER.debug("[KeySlot] server press: invalid mode {} for {}", mode, skillId);
            return;
        }

        // Resolve the live ability slot holding this skill and mode instead of
        // assuming a specific one.
        IAbility ability = TensuraStorages.getAbilityFrom(player);
        List<AbilitySlot> slots = ability.getAbilitySlots();
        if (slots.isEmpty()) {
            return;
        }
        int abilitySlot = -1;
        // The first slot matching both skill and mode wins. A slot holding the same skill in a
        // different mode does not count.
        for (int i = 0; i < slots.size(); i++) {
            AbilitySlot slot = slots.get(i);
            if (!slot.isEmpty() && skill.equals(slot.getSkill()) && slot.getMode() == mode) {
                abilitySlot = i;
                break;
            }
        }
        boolean temporary = false;
        AbilitySlot original = null;
        if (abilitySlot < 0) {
            // Not in the ability slots: borrow a free one for the press.
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).isEmpty()) {
                    abilitySlot = i;
                    break;
                }
            }
            if (abilitySlot < 0) {
                // With every slot occupied, the last slot is displaced for the duration of the
                // call.
                abilitySlot = slots.size() - 1; // no free slot: displace then restore
            }
            // The displaced contents are kept so the finally block can put them back.
            original = ability.getAbilitySlot(abilitySlot);
            ability.setAbilitySlot(abilitySlot, skill, mode);
            ability.markDirty();
            temporary = true;
        }

        // Start the hold for the resolved slot, then put back whatever was borrowed.
        boolean activated;
        // The finally block restores the borrowed slot even if startHoldSkill throws, so a
        // temporary placement does not outlive the press.
        try {
            activated = skillStorage.startHoldSkill(skillId, abilitySlot, mode);
        } finally {
            if (temporary) {
                ability.setAbilitySlot(ability.getActivePreset(), abilitySlot, original);
                ability.markDirty();
            }
        }

        TensuraKeybinding.LOGGER.debug("[KeySlot] server press: ourSlot={} skill={} abilitySlot={} mode={} temp={} activated={}",
                ourSlot, skillId, abilitySlot, mode, temporary, activated);

        PressState[] perPlayer = PRESSED.computeIfAbsent(player.getUUID(), id -> new PressState[SLOT_COUNT]);
        // Only a successful activation is remembered. A failed press clears this key's entry so
        // its release does nothing. A new press overwrites any unreleased state for the same key.
        perPlayer[ourSlot] = activated ? new PressState(skillId, abilitySlot, mode) : null;
    }

    private static void release(ServerPlayer player, KeySlotActionPayload payload) {
        int ourSlot = payload.slot();
        if (ourSlot < 0 || ourSlot >= SLOT_COUNT) {
            return;
        }
        PressState[] perPlayer = PRESSED.get(player.getUUID());
        if (perPlayer == null) {
            return;
        }
        PressState state = perPlayer[ourSlot];
        if (state == null) {
            return; // we never activated - nothing to release
        }
        // The entry is cleared before releasing, so a repeated release packet finds null and
        // returns.
        perPlayer[ourSlot] = null;

        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        // If the skill was lost between press and release, nothing is released, but the entry is
        // already cleared.
        skillStorage.getSkill(state.skillId).ifPresent(instance ->
                skillStorage.handleSkillRelease(instance, state.abilitySlot, state.mode, false));

        TensuraKeybinding.LOGGER.debug("[KeySlot] server release: ourSlot={} skill={} abilitySlot={} mode={}",
                ourSlot, state.skillId, state.abilitySlot, state.mode);
    }
}
