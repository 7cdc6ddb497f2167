// Stand-in for Minecraft's Font: measures text with a fixed advance of 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
    private static final int ADVANCE = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        // Minecraft measures each glyph's own width.
        return text.length() * ADVANCE;
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / ADVANCE));
    }
}
