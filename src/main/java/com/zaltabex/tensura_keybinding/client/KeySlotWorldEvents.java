/*
 * Scopes slot data to the connected world: binds it when the client logs in and unbinds it when
 * the client logs out.
 */
package com.zaltabex.tensura_keybinding.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

public final class KeySlotWorldEvents {

    private KeySlotWorldEvents() {
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        KeySlotData.bindToCurrentWorld();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        KeySlotData.unbind();
    }
}
