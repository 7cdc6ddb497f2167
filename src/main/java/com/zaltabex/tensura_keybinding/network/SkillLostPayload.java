package com.zaltabex.tensura_keybinding.network;

import com.zaltabex.tensura_keybinding.TensuraKeybinding;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: the server forgot this skill, so any key still bound to it is
 * now stale and must be cleared.
 */
public record SkillLostPayload(ResourceLocation skillId) implements CustomPacketPayload {
    /**
     * The channel id is MODID:skill_lost. Client and server must register it under the same id.
     */
    public static final CustomPacketPayload.Type<SkillLostPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(TensuraKeybinding.MODID, "skill_lost"));

    /**
     * Carries only the skill id. The client clears every key bound to that skill.
     */
    public static final StreamCodec<ByteBuf, SkillLostPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC,
                    SkillLostPayload::skillId,
                    SkillLostPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
