package com.zaltabex.tensura_keybinding.client;

import io.github.manasmods.tensura.client.screen.MainScreen;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client side hooks that do not belong to {@link KeySlotHandler}: the key binding tab on
 * Tensura's main screen, attached as an ordinary {@link SimpleButton} through
 * {@link ScreenEvent.Init.Post}.
 */
public final class ClientEvents {
    // Size of the right-tab texture used for the tab.
    private static final int TAB_WIDTH = 21;
    /**
     * The hover state is read at v = TAB_HEIGHT, one tab below the normal state.
     */
    private static final int TAB_HEIGHT = 24;

    // Warp Core icon drawn on the tab.
    private static final ResourceLocation WARP_CORE_ICON = ResourceLocation.fromNamespaceAndPath(
        "tensura", "textures/item/warp_core.png");

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MainScreen screen)) return;
        // Place the tab just left of the 256x163 main screen.
        final int guiLeft = (screen.width - 256) / 2;
        final int guiTop = (screen.height - 163) / 2;
        final int x = guiLeft - TAB_WIDTH;
        final int y = guiTop + 69;
        // Init.Post runs after MainScreen has built its own widgets, and again on every later init
        // of that screen.
        event.addListener(new KeyTabButton(x, y, TAB_WIDTH, TAB_HEIGHT, ScreenHelper.RIGHT_TAB, WARP_CORE_ICON,
            Component.translatable("screen.tensura_keybinding.open"),
            button -> ScreenHelper.clicked(() -> Minecraft.getInstance().setScreen(new KeySlotScreen()))));
    }

    /**
     * Tab button: the right-tab texture mirrored horizontally, with an icon on top and a tooltip on hover.
     */
    private static final class KeyTabButton extends SimpleButton {
        private final ResourceLocation icon;

        private KeyTabButton(final int x, final int y, final int width, final int height,
                             final ResourceLocation texture, final ResourceLocation icon,
                             final Component tooltip, final Button.OnPress onPress) {
            super(x, y, width, height, texture, null, tooltip, onPress);
            this.icon = icon;
        }

        @Override
        protected void renderWidget(final GuiGraphics graphics, final int mouseX, final int mouseY,
                                    final float partialTick) {
            final boolean hovered = this.isHoveredOrFocused();
            // The hover state sits one tab height below the normal state in the texture.
            // Drawing one pixel column at a time with the target x reversed mirrors the tab.
            final float vOffset = hovered ? this.height : 0.0F;
            // Each blit copies one 1-pixel column. With width 21, source column 0 lands at x + 20
            // and column 20 lands at x + 0.
            for (int column = 0; column < this.width; ++column) {
                final int mirroredX = this.width - 1 - column;
                // textureWidth and textureHeight are the full texture size, used to scale the u/v
                // coordinates.
                graphics.blit(this.texture, this.getX() + mirroredX, this.getY(), column, vOffset,
                    1, this.height, this.textureWidth, this.textureHeight);
            }
            // The icon drawn over the tab.
            graphics.blit(this.icon, this.getX() + 3, this.getY() + 4, 0.0F, 0.0F, 16, 16, 16, 16);

            // Show the tooltip on hover.
            if (hovered) {
                // The tooltip goes through the current screen. It is skipped when no screen is
                // set.
                final Screen screen = Minecraft.getInstance().screen;
                if (screen != null) {
                    screen.setTooltipForNextRenderPass(this.tooltip);
                }
            }
        }
    }
}
