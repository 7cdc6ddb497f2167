package com.zaltabex.tensura_keybinding.network;

import com.zaltabex.tensura_keybinding.client.KeySlotData;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Clears any key bound to a skill the server reports as lost. */
public final class SkillLostHandler {
    private SkillLostHandler() {
    }

    public static void handle(SkillLostPayload payload, IPayloadContext context) {
        // Runs on the client main thread, so the key binding data is changed there.
        context.enqueueWork(() -> KeySlotData.clearSkill(payload.skillId()));
    }
}
