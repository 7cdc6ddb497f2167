// Stand-in for Minecraft's GuiGraphics: instead of drawing, it keeps a line for each fill, blit and
// string (position, size, texture, colour) so the host can print what was drawn. Inside a scissor,
// what starts outside it is not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private int[] scissor;

    private void draw(int x, int y, String what) {
        // A draw is kept whole or dropped by its start corner alone, unlike Minecraft, which clips
        // pixels to the scissor so a draw starting outside can still show in part.
        if (scissor == null || x >= scissor[0] && y >= scissor[1] && x < scissor[2] && y < scissor[3]) drawn.add(what);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw(x1, y1, String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        draw(x, y, String.format("blit %s at %d,%d size %dx%d from %.0f,%.0f", texture, x, y, width, height, u, v));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) draw(x, y, String.format("text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // One scissor replaces the last here, and disabling clears it, unlike Minecraft, whose
        // scissors stack and pop.
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }
}
