// Stand-in for the Minecraft client (the host): one instance whose state the host sets as it
// enters worlds, joins servers and opens screens.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(640, 360);
    /** The server joined by address, else null. */
    public ServerData currentServer;
    /** The in-process server this client's connection leads to. */
    public MinecraftServer connectedServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen (null closes it), initialised at the window's GUI size; keys are released. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    /** The integrated server of a single player world: the connected one when no address was joined. */
    public MinecraftServer getSingleplayerServer() {
        // Minecraft returns its own integrated-server field. Here it is inferred from no address
        // being joined.
        return currentServer == null ? connectedServer : null;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }
}
