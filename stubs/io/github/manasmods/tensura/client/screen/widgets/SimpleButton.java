// Stand-in for Tensura's SimpleButton: a button drawn from a texture (hover state one height
// below), or as a plain labelled button when it has none; it carries a tooltip.
package io.github.manasmods.tensura.client.screen.widgets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SimpleButton extends Button {
    protected final ResourceLocation texture;
    protected final int textureWidth;
    protected final int textureHeight;
    protected final Component tooltip;

    public SimpleButton(int x, int y, int width, int height, ResourceLocation texture, Component message,
                        Component tooltip, OnPress onPress) {
        super(x, y, width, height, message == null ? Component.empty() : message, onPress);
        this.texture = texture;
        this.textureWidth = width;
        this.textureHeight = height * 2;
        this.tooltip = tooltip;
    }

    public SimpleButton(int x, int y, int width, int height, Component message, Component tooltip, OnPress onPress) {
        this(x, y, width, height, null, message, tooltip, onPress);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (texture == null) {
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
        } else {
            graphics.blit(texture, getX(), getY(), 0, isHoveredOrFocused() ? height : 0, width, height, textureWidth, textureHeight);
        }
    }
}
