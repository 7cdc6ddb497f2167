// Stand-in for Tensura's RenderHelper: text centred in a width.
package io.github.manasmods.tensura.util.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class RenderHelper {
    private RenderHelper() {
    }

    public static void drawCenteredText(GuiGraphics graphics, Font font, String text, int x, int y, int width, int color) {
        graphics.drawString(font, text, x + (width - font.width(text)) / 2, y, color, false);
    }
}
