/*
 * Client-only setup: it hooks key mapping registration onto the mod event bus and subscribes the
 * static handlers of four client classes to the game event bus.
 */
package com.zaltabex.tensura_keybinding;

import com.zaltabex.tensura_keybinding.client.ClientEvents;
import com.zaltabex.tensura_keybinding.client.KeySlotHandler;
import com.zaltabex.tensura_keybinding.client.KeySlotHud;
import com.zaltabex.tensura_keybinding.client.KeySlotWorldEvents;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client side entry point. Runs only on Dist.CLIENT and registers the client-only handlers.
 */
@Mod(value = TensuraKeybinding.MODID, dist = Dist.CLIENT)
public class TensuraKeybindingClient {
    public TensuraKeybindingClient(IEventBus modEventBus) {
        // Runs during the mod bus registration event, filling the KEYS array that KeySlotHandler's
        // tick handler reads.
        modEventBus.addListener(KeySlotHandler::registerKeys);
        // Registering the classes rather than instances subscribes only their static
        // @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(KeySlotHandler.class);
        NeoForge.EVENT_BUS.register(ClientEvents.class);
        NeoForge.EVENT_BUS.register(KeySlotHud.class);
        NeoForge.EVENT_BUS.register(KeySlotWorldEvents.class);
    }
}
