/*
 * Screen for assigning the player's learned skills to the three quick-cast slots. The left panel
 * lists filtered learned skills in a scrolled, clipped list. Clicking a row selects a skill id,
 * and clicking a slot button then stores that id with mode 0 and clears the selection. Clear
 * empties the most recently clicked slot, and Done opens screen 4 through ScreenHelper. Every
 * change calls rebuildWidgets, which reruns init. That reloads and reconciles the skills and
 * relabels the buttons, while selectedSlot, selectedSkillId and scrollAmount persist across
 * rebuilds.
 */
package com.zaltabex.tensura_keybinding.client;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class KeySlotScreen extends Screen {

    private static final int ROW_HEIGHT = 22;
    private static final int SCROLL_BAR_WIDTH = 5;
    private static final int ICON_SIZE = 24;
    private static final int MARGIN = 16;
    private static final int PANEL_GAP = 12;
    private static final int SLOT_ROW_HEIGHT = 44;
    private static final int SLOT_BUTTON_HEIGHT = 20;
    private static final int KEY_WIDTH = 44;

    private List<ManasSkillInstance> learnedSkills = List.of();
    /**
     * Slot that Clear empties; set by clicking a slot button and 0 until then.
     */
    private int selectedSlot = 0;
    // Skill currently highlighted in the list (pending assignment to a slot).
    private ResourceLocation selectedSkillId;
    /**
     * Pixel offset of the list content, kept between 0 and maxScroll().
     */
    private double scrollAmount;

    // Layout, computed in init() from the current window size.
    private int listX, listY, listWidth, listHeight;
    /**
     * Index into learnedSkills under the mouse, or -1; refreshed each frame by renderSkillList.
     */
    private int hoveredSkill = -1;

    private int slotsX, slotsTop, rightWidth, slotButtonX, slotButtonWidth, keyX;

    public KeySlotScreen() {
        super(Component.translatable("screen.tensura_keybinding.title"));
    }

    @Override
    protected void init() {
        super.init();
        // Must run before clampScroll below, because maxScroll depends on the list size as well as
        // listHeight.
        loadLearnedSkills();

        // Two-panel layout: learned skills scale with the window, the right panel keeps
        // a fixed-ish width for the three slots.
        rightWidth = Math.max(150, Math.min(220, (int) (this.width * 0.42)));
        slotsX = this.width - MARGIN - rightWidth;
        slotsTop = 38;

        listX = MARGIN;
        listWidth = Math.max(100, slotsX - MARGIN - PANEL_GAP);
        listY = 30;
        listHeight = Math.max(ROW_HEIGHT, this.height - listY - MARGIN);
        // Re-clamps the kept offset after a resize or reload, which may have shrunk the content or
        // grown the list.
        this.scrollAmount = clampScroll(scrollAmount);

        slotButtonX = slotsX + ICON_SIZE + 6;
        keyX = slotsX + rightWidth - KEY_WIDTH;
        // Equals rightWidth - 78, so rightWidth 168 gives a 90-pixel button; it never drops below
        // 40.
        slotButtonWidth = Math.max(40, keyX - 4 - slotButtonX);

        // One assign button per slot.
        for (int slot = 0; slot < KeySlotData.SLOT_COUNT; slot++) {
            final int index = slot;
            int rowY = slotsTop + slot * SLOT_ROW_HEIGHT;
            int buttonY = rowY + (SLOT_ROW_HEIGHT - SLOT_BUTTON_HEIGHT) / 2;
            // Labels are trimmed 8 pixels short of the button width to leave padding.
            Component label = trim(slotLabel(slot), slotButtonWidth - 8);
            this.addRenderableWidget(new SimpleButton(slotButtonX, buttonY, slotButtonWidth, SLOT_BUTTON_HEIGHT, label, Component.empty(), button -> {
                this.selectedSlot = index;
                // Clicking a slot with a skill selected assigns it directly.
                if (selectedSkillId != null) {
                    KeySlotData.set(index, selectedSkillId.toString(), 0);
                    selectedSkillId = null;
                }
                // Rebuilding refreshes every label and the list markers to match the new
                // assignment.
                this.rebuildWidgets();
            }));
        }

        // Clear + Done along the bottom of the right panel.
        int actionY = this.height - MARGIN - 12;
        int doneWidth = 60;
        // At the minimum rightWidth of 150 this is 84 pixels, leaving a 6-pixel gap before Done.
        int clearWidth = Math.max(70, rightWidth - doneWidth - 6);
        this.addRenderableWidget(new SimpleButton(slotsX, actionY, clearWidth, 20, Component.translatable("screen.tensura_keybinding.clear"), Component.empty(), button -> {
            KeySlotData.clear(this.selectedSlot);
            this.rebuildWidgets();
        }));
        this.addRenderableWidget(new SimpleButton(slotsX + rightWidth - doneWidth, actionY, doneWidth, 20, Component.translatable("gui.done"), Component.empty(), button -> ScreenHelper.clicked(() -> ScreenHelper.openScreen(4))));
    }

    private void loadLearnedSkills() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            this.learnedSkills = List.of();
            return;
        }

        // Sync the slots with the player's skills before listing.
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        // Reconciling first means the slot labels and markers built afterwards match skills the
        // player still has.
        KeySlotData.reconcileWith(skillStorage);

        List<ManasSkillInstance> learned = new ArrayList<>();
        for (ManasSkillInstance skillInstance : skillStorage.getLearnedSkills()) {
            ManasSkill skill = skillInstance.getSkill();
            // Skills without a display name, non-Tensura skills and resist skills are left out.
            // The name check also keeps the sort below from failing on a null name.
            if (skillInstance.getDisplayName() == null || !(skill instanceof Skill) || skill instanceof ResistSkill) {
                continue;
            }
            learned.add(skillInstance);
        }
        learned.sort(Comparator.comparing(skillInstance -> skillInstance.getDisplayName().getString(), String.CASE_INSENSITIVE_ORDER));
        this.learnedSkills = learned;
    }

    private Component slotLabel(int slot) {
        KeySlotData.SlotEntry entry = KeySlotData.get(slot);
        if (entry == null || entry.skillId == null) {
            // Empty slot label, e.g. slot 0 shows "1: " followed by the translated empty text.
            return Component.literal((slot + 1) + ": " + Component.translatable("screen.tensura_keybinding.empty").getString());
        }
        ResourceLocation skillId = ResourceLocation.tryParse(entry.skillId);
        ManasSkill skill = skillId == null ? null : SkillAPI.getSkillRegistry().get(skillId);
        String name = skill == null ? entry.skillId : skill.getName().getString();
        // A default instance is created only to read the mode count. Unknown ids count as one
        // mode, so they show their raw id without a marker.
        int modes = skill == null ? 1 : Math.max(1, skill.createDefaultInstance().getModes());
        // Example: mode 1 of a 3-mode skill gives " [2/3]"; single-mode skills get no suffix.
        String mode = modes > 1 ? " [" + (entry.mode + 1) + "/" + modes + "]" : "";
        return Component.literal((slot + 1) + ": " + name + mode);
    }

    private double maxScroll() {
        // 10 skills give 220 pixels of content; with listHeight 150 the maximum offset is 70. A
        // list that fits gives 0.
        return Math.max(0, this.learnedSkills.size() * ROW_HEIGHT - this.listHeight);
    }

    private double clampScroll(double value) {
        return Math.max(0, Math.min(value, maxScroll()));
    }

    private int skillIndexAt(double mouseX, double mouseY) {
        if (mouseX < listX || mouseX >= listX + listWidth || mouseY < listY || mouseY >= listY + listHeight) {
            return -1;
        }
        // Example: scrollAmount 30 and the mouse 10 pixels below listY give (10 + 30) / 22 = 1,
        // the second skill.
        int index = (int) ((mouseY - listY + scrollAmount) / ROW_HEIGHT);
        return index >= 0 && index < learnedSkills.size() ? index : -1;
    }

    private void selectSkill(int index) {
        if (index < 0 || index >= learnedSkills.size()) {
            return;
        }
        // Storing the id rather than the index keeps the selection valid after the list is rebuilt
        // and resorted.
        this.selectedSkillId = learnedSkills.get(index).getSkillId();
    }

    private ResourceLocation skillIcon(int slot) {
        KeySlotData.SlotEntry entry = KeySlotData.get(slot);
        if (entry == null || entry.skillId == null) {
            return null;
        }
        ResourceLocation skillId = ResourceLocation.tryParse(entry.skillId);
        if (skillId == null) {
            return null;
        }
        ManasSkill skill = SkillAPI.getSkillRegistry().get(skillId);
        return skill == null ? null : skill.getSkillIcon();
    }

    // " [1]" markers for every slot this skill is assigned to.
    private String slotMarkers(ResourceLocation skillId) {
        StringBuilder markers = new StringBuilder();
        for (int i = 0; i < KeySlotData.SLOT_COUNT; i++) {
            KeySlotData.SlotEntry entry = KeySlotData.get(i);
            if (entry != null && skillId.toString().equals(entry.skillId)) {
                markers.append(" [").append(i + 1).append(']');
            }
        }
        return markers.toString();
    }

    // Truncate to a pixel width.
    private Component trim(Component text, int maxWidth) {
        return Component.literal(this.font.plainSubstrByWidth(text.getString(), maxWidth));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Widgets are drawn first, so the title, list and slot details are painted over them.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 6, 0xFFFFFF);
        renderSkillList(guiGraphics, mouseX, mouseY);
        renderSlots(guiGraphics);
    }

    private void renderSkillList(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.fill(listX - 1, listY - 1, listX + listWidth + 1, listY + listHeight + 1, 0xFF707070);
        guiGraphics.fill(listX, listY, listX + listWidth, listY + listHeight, 0xC0101010);

        if (learnedSkills.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.translatable("screen.tensura_keybinding.no_skills"), listX + listWidth / 2, listY + listHeight / 2 - 4, 0xFF5555);
            return;
        }

        // Set after the empty-list return, so an empty list does not update the hover index.
        this.hoveredSkill = skillIndexAt(mouseX, mouseY);

        // Reserve room on the right for a scroll bar so it never overlaps the text.
        int nameWidth = listWidth - 10 - 10 - (maxScroll() > 0 ? SCROLL_BAR_WIDTH + 4 : 0);
        // Clips partly visible rows at the top and bottom of the list.
        guiGraphics.enableScissor(listX, listY, listX + listWidth, listY + listHeight);
        int firstVisible = (int) (scrollAmount / ROW_HEIGHT);
        // Only rows that overlap the viewport are drawn. With scroll 30 and height 150, rows 1 to
        // 8 are drawn, limited by the list size.
        int lastVisible = Math.min(learnedSkills.size(), (int) ((scrollAmount + listHeight) / ROW_HEIGHT) + 1);
        for (int index = firstVisible; index < lastVisible; index++) {
            ManasSkillInstance skillInstance = learnedSkills.get(index);
            int y = listY + (int) (index * ROW_HEIGHT - scrollAmount);
            if (index == hoveredSkill) {
                guiGraphics.fill(listX, y, listX + listWidth, y + ROW_HEIGHT, 0x40FFFFFF);
            }
            boolean selected = selectedSkillId != null && selectedSkillId.equals(skillInstance.getSkillId());
            if (selected) {
                // The selected row gets a green tint and a 2-pixel bar on its left edge, drawn
                // over any hover highlight.
                guiGraphics.fill(listX, y, listX + listWidth, y + ROW_HEIGHT, 0x6033AA33);
                guiGraphics.fill(listX, y, listX + 2, y + ROW_HEIGHT, 0xFF55FF55);
            }

            ManasSkill skill = skillInstance.getSkill();
            int color = 0xFFFFFF;
            if (skill instanceof Skill tensuraSkill) {
                ChatFormatting formatting = tensuraSkill.getType().getChatFormatting();
                Integer formattingColor = formatting.getColor();
                // Formatting codes without a colour leave the name white.
                if (formattingColor != null) {
                    color = formattingColor;
                }
            }
            String markers = slotMarkers(skillInstance.getSkillId());
            int markersWidth = this.font.width(markers);
            // The name is truncated first so the grey slot markers always fit directly after it.
            String name = this.font.plainSubstrByWidth(skillInstance.getDisplayName().getString(), Math.max(0, nameWidth - markersWidth));
            int textX = listX + 7;
            guiGraphics.drawString(this.font, name, textX, y + 7, color, false);
            guiGraphics.drawString(this.font, markers, textX + this.font.width(name), y + 7, 0xAAAAAA, false);
        }
        guiGraphics.disableScissor();

        if (maxScroll() > 0) {
            int barX = listX + listWidth - SCROLL_BAR_WIDTH - 4;
            // Thumb size is proportional to the visible fraction, with a minimum of 16. Height 150
            // over 220 pixels of content gives 102.
            int barHeight = Math.max(16, (int) (listHeight * ((double) listHeight / (learnedSkills.size() * ROW_HEIGHT))));
            // The thumb travels the free track in proportion to scrollAmount / maxScroll; this
            // only runs when maxScroll is above zero.
            int barY = listY + (int) ((listHeight - barHeight) * (scrollAmount / maxScroll()));
            guiGraphics.fill(barX, listY, barX + SCROLL_BAR_WIDTH, listY + listHeight, 0x60000000);
            guiGraphics.fill(barX, barY, barX + SCROLL_BAR_WIDTH, barY + barHeight, 0xFFAAAAAA);
        }
    }

    private void renderSlots(GuiGraphics guiGraphics) {
        for (int slot = 0; slot < KeySlotData.SLOT_COUNT; slot++) {
            int rowY = slotsTop + slot * SLOT_ROW_HEIGHT;
            int keyY = rowY + (SLOT_ROW_HEIGHT - SLOT_BUTTON_HEIGHT) / 2;
            int iconY = rowY + (SLOT_ROW_HEIGHT - ICON_SIZE) / 2;

            // slot icon frame
            guiGraphics.fill(slotsX - 1, iconY - 1, slotsX + ICON_SIZE + 1, iconY + ICON_SIZE + 1, 0xFF707070);
            guiGraphics.fill(slotsX, iconY, slotsX + ICON_SIZE, iconY + ICON_SIZE, 0xC0101010);
            ResourceLocation icon = skillIcon(slot);
            if (icon != null) {
                guiGraphics.blit(icon, slotsX, iconY, ICON_SIZE, ICON_SIZE, 0.0f, 0.0f, 32, 32, 32, 32);
            }

            // bound key
            guiGraphics.fill(keyX, keyY, keyX + KEY_WIDTH, keyY + SLOT_BUTTON_HEIGHT, 0xC0101010);
            guiGraphics.fill(keyX, keyY, keyX + KEY_WIDTH, keyY + 1, 0xFF707070);
            guiGraphics.fill(keyX, keyY + SLOT_BUTTON_HEIGHT - 1, keyX + KEY_WIDTH, keyY + SLOT_BUTTON_HEIGHT, 0xFF707070);
            guiGraphics.fill(keyX, keyY, keyX + 1, keyY + SLOT_BUTTON_HEIGHT, 0xFF707070);
            guiGraphics.fill(keyX + KEY_WIDTH - 1, keyY, keyX + KEY_WIDTH, keyY + SLOT_BUTTON_HEIGHT, 0xFF707070);
            Component key = KeySlotHandler.getBoundKey(slot);
            String keyText = this.font.plainSubstrByWidth(key.getString(), KEY_WIDTH - 6);
            // (20 - 8) / 2 = 6 pixels down, centring 8-pixel text in the 20-pixel box.
            guiGraphics.drawCenteredString(this.font, keyText, keyX + KEY_WIDTH / 2, keyY + (SLOT_BUTTON_HEIGHT - 8) / 2, 0xFFFFFF);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseX < listX || mouseX >= listX + listWidth || mouseY < listY || mouseY >= listY + listHeight) {
            // Scrolling outside the list goes to the default handling.
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // Each wheel notch moves two rows (44 pixels); a positive scrollY moves the list toward
        // its start.
        this.scrollAmount = clampScroll(this.scrollAmount - scrollY * ROW_HEIGHT * 2);
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click on a list row is consumed; other clicks fall through to the widgets,
        // including the slot buttons.
        if (button == 0) {
            int index = skillIndexAt(mouseX, mouseY);
            if (index >= 0) {
                selectSkill(index);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
