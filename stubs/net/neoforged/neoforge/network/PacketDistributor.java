// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it
// on the receiving side of this in-process connection and calls the registered handler there.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            // Runs at once on the caller's thread; NeoForge queues it for the main thread.
            task.run();
        }
    }

    /** To the server the client is connected to, as the server's player of the local player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.connectedServer;
        if (server == null || minecraft.player == null) throw new IllegalStateException("Not connected to a server");
        deliver(PayloadRegistrar.TO_SERVER, payload, server.getPlayerList().getPlayer(minecraft.player.getUUID()));
    }

    /** To the client of that player, as its local player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            deliver(PayloadRegistrar.TO_CLIENT, payload, minecraft.player);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> side,
                                                                CustomPacketPayload payload, Player receiver) {
        ResourceLocation id = payload.type().id();
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) side.get(id);
        if (registration == null) throw new IllegalStateException("Unregistered payload " + id);
        ByteBuf buf = Unpooled.buffer();
        registration.codec().encode(buf, (T) payload);
        // The handler runs before the send returns, unlike NeoForge's delivery over the network.
        registration.handler().accept(registration.codec().decode(buf), new Context(receiver));
    }
}
