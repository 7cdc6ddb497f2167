package com.zaltabex.tensura_keybinding;

import com.mojang.logging.LogUtils;
import com.zaltabex.tensura_keybinding.network.KeySlotActionHandler;
import com.zaltabex.tensura_keybinding.network.KeySlotActionPayload;
import com.zaltabex.tensura_keybinding.network.SkillLostHandler;
import com.zaltabex.tensura_keybinding.network.SkillLostPayload;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * Common entry point, loaded on both the client and the dedicated server. Registers the
 * network payloads and tells clients when a player has lost a bound skill.
 */
@Mod(TensuraKeybinding.MODID)
public class TensuraKeybinding {
    public static final String MODID = "tensura_keybinding";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Skill removals seen by {@code REMOVE_SKILL}. They are handled on the next server tick, once
     * the removal has completed, and only reported if the player no longer has the skill.
     */
    private static final Set<PendingRemoval> PENDING_REMOVALS = ConcurrentHashMap.newKeySet();

    /**
     * Record equality makes repeated removals of the same skill for the same player, seen before
     * the next tick, collapse into one pending entry.
     */
    private record PendingRemoval(UUID playerId, ResourceLocation skillId) {}

    public TensuraKeybinding(IEventBus modEventBus) {
        LOGGER.info("Tensura: Key binding initialized");

        modEventBus.addListener(TensuraKeybinding::registerPayloads);
        NeoForge.EVENT_BUS.register(TensuraKeybinding.class);

        // Only server players are queued. Returning pass lets the removal go ahead and lets other
        // listeners run.
        SkillEvents.REMOVE_SKILL.register((instance, entity, message) -> {
            if (entity instanceof ServerPlayer player) {
                PENDING_REMOVALS.add(new PendingRemoval(player.getUUID(), instance.getSkillId()));
            }
            return EventResult.pass();
        });
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Key slot actions go client -> server; skill-lost notices go server -> client.
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
            KeySlotActionPayload.TYPE,
            KeySlotActionPayload.STREAM_CODEC,
            KeySlotActionHandler::handle
        );
        // Both sides register the same type and codec, so the dedicated server knows the payload
        // and can send it. Only the client branch refers to SkillLostHandler.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            registrar.playToClient(
                SkillLostPayload.TYPE,
                SkillLostPayload.STREAM_CODEC,
                SkillLostHandler::handle
            );
        } else {
            // The dedicated server only registers the payload and never handles it.
            registrar.playToClient(
                SkillLostPayload.TYPE,
                SkillLostPayload.STREAM_CODEC,
                (payload, context) -> {
                }
            );
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING_REMOVALS.isEmpty()) return;
        // The set's iterator is weakly consistent. A removal queued during this loop may be
        // handled now or stay for the next tick.
        final Iterator<PendingRemoval> iterator = PENDING_REMOVALS.iterator();
        while (iterator.hasNext()) {
            final PendingRemoval pending = iterator.next();
            // The entry is removed before the checks, so each entry is handled at most once. A
            // player who is offline at this tick is dropped and not retried.
            iterator.remove();
            final ServerPlayer player = event.getServer().getPlayerList().getPlayer(pending.playerId());
            if (player == null) continue;
            // Skip players who still have the skill, so a still-valid binding is never wiped.
            if (!SkillAPI.getSkillsFrom(player).getSkill(pending.skillId()).isEmpty()) continue;

            PacketDistributor.sendToPlayer(player, new SkillLostPayload(pending.skillId()));
            LOGGER.debug("[KeySlot] cleared slots for removed skill {}", pending.skillId());
        }
    }
}
