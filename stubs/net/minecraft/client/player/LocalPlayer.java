// Stand-in for Minecraft's LocalPlayer: the client's player; what it is shown is kept for the host to print.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Messages shown, oldest first, each as "[action bar] text" or "[chat] text". */
    public final List<String> shown = new ArrayList<>();

    public LocalPlayer(UUID uuid) {
        super(uuid);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        shown.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
