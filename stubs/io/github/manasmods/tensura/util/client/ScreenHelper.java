// Stand-in for Tensura's ScreenHelper: the tab texture, running a click, and opening Tensura's screen.
package io.github.manasmods.tensura.util.client;

import io.github.manasmods.tensura.client.screen.MainScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class ScreenHelper {
    public static final ResourceLocation RIGHT_TAB =
        ResourceLocation.fromNamespaceAndPath("tensura", "textures/gui/right_tab.png");

    private ScreenHelper() {
    }

    /** Runs a button's action (Tensura also plays the click sound). */
    public static void clicked(Runnable action) {
        action.run();
    }

    /** Opens Tensura's screen; its pages are not stood in for, so every page is the main screen. */
    public static void openScreen(int page) {
        Minecraft.getInstance().setScreen(new MainScreen());
    }
}
