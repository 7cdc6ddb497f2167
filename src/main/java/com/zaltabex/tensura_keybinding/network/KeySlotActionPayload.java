package com.zaltabex.tensura_keybinding.network;

import com.zaltabex.tensura_keybinding.TensuraKeybinding;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * One press/release of a bound skill's own key, sent client -> server.
 *
 * <p>{@code slot} is OUR visual slot index (0..2) used only to pair a release with
 * its press. {@code mode} is the skill-mode index; single-mode skills pass 0.
 */
public record KeySlotActionPayload(int action, int slot, int mode, ResourceLocation skillId)
        implements CustomPacketPayload {

    /**
     * Wire values for action. The handler ignores any other value.
     */
    public static final int PRESS = 0;
    public static final int RELEASE = 1;

    public static final CustomPacketPayload.Type<KeySlotActionPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(TensuraKeybinding.MODID, "key_slot_action"));

    /**
     * Wire order is action, slot, mode, skillId, with each int as a VarInt. Client and server must
     * use the same order, or fields decode into the wrong components.
     */
    public static final StreamCodec<ByteBuf, KeySlotActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    KeySlotActionPayload::action,
                    ByteBufCodecs.VAR_INT,
                    KeySlotActionPayload::slot,
                    ByteBufCodecs.VAR_INT,
                    KeySlotActionPayload::mode,
                    ResourceLocation.STREAM_CODEC,
                    KeySlotActionPayload::skillId,
                    KeySlotActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
