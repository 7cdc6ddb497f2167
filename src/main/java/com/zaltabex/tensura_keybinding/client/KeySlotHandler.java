package com.zaltabex.tensura_keybinding.client;

import com.zaltabex.tensura_keybinding.TensuraKeybinding;
import com.zaltabex.tensura_keybinding.network.KeySlotActionPayload;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.client.TensuraKeybinds;

import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Registers three {@link KeyMapping keys} that use the skills bound in {@link KeySlotData}.
 *
 * <p>Key state is checked every client tick and acted on at the edges:
 * <ul>
 *   <li><b>key press</b>: sends a press action to the server; while
 *       {@code next_ability_mode} / {@code previous_ability_mode} is held it
 *       {@linkplain #cycleMode changes the slot's mode} instead.</li>
 *   <li><b>key release</b>: sends a release action for a slot that was activated.</li>
 * </ul>
 */
public final class KeySlotHandler {
    /** Translation key of the key binding category. */
    private static final String CATEGORY = "key.categories.tensura_keybinding";

    /**
     * All four arrays are indexed by slot. WAS_DOWN holds the key state from the last tick.
     * ACTIVATED marks a press that was sent and still needs its release. ACTIVE_MODE is the mode
     * sent with that press.
     */
    private static final KeyMapping[] KEYS        = new KeyMapping[KeySlotData.SLOT_COUNT];
    private static final boolean[]    WAS_DOWN    = new boolean[KeySlotData.SLOT_COUNT];
    private static final boolean[]    ACTIVATED   = new boolean[KeySlotData.SLOT_COUNT];
    private static final int[]        ACTIVE_MODE = new int[KeySlotData.SLOT_COUNT];

    private KeySlotHandler() {
    }

    public static void registerKeys(final RegisterKeyMappingsEvent event) {
        // Defaults J, K, L.
        final int[] defaults = {GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_L};
        for (int i = 0; i < KEYS.length; i++) {
            KEYS[i] = new KeyMapping(
                "key.tensura_keybinding.slot_" + (i + 1),
                defaults[i],
                CATEGORY
            );
            event.register(KEYS[i]);
        }
        TensuraKeybinding.LOGGER.debug("Registered {} Tensura key slot mappings", KEYS.length);
    }

    /** Name of the key bound to the slot, or "-" if none, for HUD / tooltip display. */
    public static Component getBoundKey(final int slot) {
        // KEYS stays null until registerKeys has run.
        if (slot < 0 || slot >= KEYS.length || KEYS[slot] == null) return Component.literal("-");
        final KeyMapping key = KEYS[slot];
        return key.isUnbound() ? Component.literal("-") : key.getTranslatedKeyMessage();
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        if (player == null) return;
        // Key state is not read while a screen is open. A key still held when the screen closes
        // counts as a new press on the next tick, because WAS_DOWN was set to false here.
        if (minecraft.screen != null) {
            // Release every held slot while a screen is open.
            for (int i = 0; i < KEYS.length; i++) {
                if (WAS_DOWN[i]) {
                    release(i);
                    WAS_DOWN[i] = false;
                }
            }
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            final boolean down = KEYS[i].isDown();
            // Only edges act. Holding a key across ticks sends a single press.
            if (down && !WAS_DOWN[i]) {
                press(i, player);
            } else if (!down && WAS_DOWN[i]) {
                release(i);
            }
            WAS_DOWN[i] = down;
        }
    }

    /** Handles a key press: changes the mode while NEXT/PREVIOUS_ABILITY_MODE is held, otherwise triggers the skill. */
    private static void press(final int slot, final LocalPlayer player) {
        final KeySlotData.SlotEntry entry = KeySlotData.get(slot);
        if (entry == null || entry.skillId == null) return;
        final ResourceLocation skillId = ResourceLocation.tryParse(entry.skillId);
        if (skillId == null) return;

        // These keys are only read at the moment of the slot press. Pressing them after the slot
        // key is already down does not change the mode.
        final boolean next = TensuraKeybinds.NEXT_ABILITY_MODE.isDown();
        final boolean previous = TensuraKeybinds.PREVIOUS_ABILITY_MODE.isDown();
        if (next || previous) {
            // A mode change does not activate the skill.
            ACTIVATED[slot] = false;
            cycleMode(slot, skillId, next ? 1 : -1, player);
            return;
        }

        // The matching release reports this mode, even if the binding changes before the key goes
        // up.
        ACTIVE_MODE[slot] = entry.mode;
        ACTIVATED[slot] = true;
        TensuraKeybinding.LOGGER.debug("[KeySlot] press slot={} skill={} mode={}", slot, skillId, entry.mode);
        PacketDistributor.sendToServer(new KeySlotActionPayload(
            KeySlotActionPayload.PRESS, slot, entry.mode, skillId
        ));
    }

    /** Handles a key release: sends a release action if the slot was activated. */
    private static void release(final int slot) {
        if (!ACTIVATED[slot]) return;
        ACTIVATED[slot] = false;
        // The release uses the mode that was active at the press.
        final KeySlotData.SlotEntry entry = KeySlotData.get(slot);
        // If the slot was cleared while its key was held, no release is sent.
        if (entry == null || entry.skillId == null) return;
        final ResourceLocation skillId = ResourceLocation.tryParse(entry.skillId);
        if (skillId == null) return;
        TensuraKeybinding.LOGGER.debug("[KeySlot] release slot={} skill={} mode={}", slot, skillId, ACTIVE_MODE[slot]);
        PacketDistributor.sendToServer(new KeySlotActionPayload(
            KeySlotActionPayload.RELEASE, slot, ACTIVE_MODE[slot], skillId
        ));
    }

    /** Steps the slot's mode by {@code delta}, wrapping around the skill's mode count, and shows the new mode.
     *  Only the slot binding is changed. */
    private static void cycleMode(final int slot, final ResourceLocation skillId, final int delta,
                                  final LocalPlayer player) {
        final ManasSkill skill = SkillAPI.getSkillRegistry().get(skillId);
        // An id missing from the registry changes nothing and shows no message.
        if (skill == null) return;

        final Skills skills = SkillAPI.getSkillsFrom(player);
        final Optional<ManasSkillInstance> learned = skills.getSkill(skillId);
        // An unlearned skill uses a default instance only to read its mode count.
        final ManasSkillInstance instance = learned.orElseGet(skill::createDefaultInstance);
        // Zero or negative mode counts are treated as 1, so floorMod never divides by zero and a
        // single-mode skill always stays at 0.
        final int modeCount = Math.max(1, instance.getModes());

        final KeySlotData.SlotEntry entry = KeySlotData.get(slot);
        if (entry == null) return;

        // Example: with 3 modes, mode 0 and delta -1 gives 2, and mode 2 and delta +1 gives 0.
        final int newMode = Math.floorMod(entry.mode + delta, modeCount);
        KeySlotData.setMode(slot, newMode);

        // Tensura skills name their modes; other skills show the 1-based mode number.
        final Component modeName = skill instanceof TensuraSkill tensuraSkill
            ? tensuraSkill.getModeName(instance, newMode)
            : Component.literal(String.valueOf(newMode + 1));
        // With true, the message goes to the action bar instead of chat.
        player.displayClientMessage(
            Component.translatable("message.tensura_keybinding.mode_changed", skill.getName(), modeName),
            true
        );
    }
}
