// Stand-in for Tensura's main screen: a 256x163 panel in the middle of the window.
package io.github.manasmods.tensura.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MainScreen extends Screen {
    public MainScreen() {
        super(Component.literal("Tensura"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - 256) / 2;
        int top = (height - 163) / 2;
        graphics.fill(left, top, left + 256, top + 163, 0xFF202040);
        graphics.drawCenteredString(font, title, width / 2, top + 6, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
