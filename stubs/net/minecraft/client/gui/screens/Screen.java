// Stand-in for Minecraft's Screen: holds its widgets, renders them and passes clicks to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Button> widgets = new ArrayList<>();
    private Component tooltip;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    /** Drops the widgets and builds them again, then posts ScreenEvent.Init.Post. */
    protected void rebuildWidgets() {
        widgets.clear();
        init();
        // Only Init.Post is posted here, whereas NeoForge also posts Init.Pre before init() runs.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    public <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Renders the screen, then the tooltip a widget asked for at the mouse. */
    public void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        tooltip = null;
        render(graphics, mouseX, mouseY, partialTick);
        if (tooltip != null) graphics.drawString(font, tooltip.getString(), mouseX + 12, mouseY - 12, 0xFFFFFF, true);
    }

    public void setTooltipForNextRenderPass(Component tooltip) {
        this.tooltip = tooltip;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Always false here, unlike Minecraft, which passes the scroll to the child widget under
        // the mouse.
        return false;
    }

    public boolean isPauseScreen() {
        return true;
    }
}
