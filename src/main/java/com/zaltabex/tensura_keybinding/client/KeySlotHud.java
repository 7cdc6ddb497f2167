/*
 * Draws three small ability buttons below Tensura's ability HUD after each GUI render, unless
 * there is no player, the GUI is hidden or a screen is open. onRenderGui reads position, scale and
 * side of overlay id 2 from OverlayHandler, derives icon size and row origin, and calls drawSlot
 * per slot. drawSlot draws the frame and then the skill icon for the slot's stored id.
 * drawCooldown adds the cooldown overlay and count only when the player owns that skill and it
 * should show one.
 */
package com.zaltabex.tensura_keybinding.client;

import com.mojang.blaze3d.systems.RenderSystem;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.handler.client.OverlayHandler;
import io.github.manasmods.tensura.util.client.RenderHelper;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Draws the three quick-cast slots as compact mini ability buttons, using
 * Tensura's ability overlay and cooldown textures.
 */
public final class KeySlotHud {

    /**
     * Icon edge at scale 1; onRenderGui multiplies it by the overlay scale and clamps the result
     * to 10–24.
     */
    private static final int BASE_ICON_SIZE = 16;

    // Height of Tensura's ability HUD and the gap below it; the slot row sits underneath.
    private static final float ABILITY_HUD_HEIGHT = 104.0F;
    private static final float ROW_GAP = 4.0F;

    private static final int COOLDOWN_TEXT_COLOR = 0xFF5555;

    private static final ResourceLocation ABILITY_OVERLAY = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/player_hud/abilities/ability_overlay.png");
    private static final ResourceLocation COOLDOWN_ICON = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/player_hud/abilities/cooldown_icon.png");

    private KeySlotHud() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || mc.screen != null) {
            return;
        }

        // Null means the overlay has no position, so nothing is drawn.
        float[] pos = OverlayHandler.getPositionsById(2);
        if (pos == null) {
            return;
        }

        // Example at scale 1.5: icon = 24, margin = 3, rowWidth = 3*24 + 2*3 = 78. At scale 0.5
        // the icon rounds to 8 and is raised to 10, and the margin stays 2.
        float scale = Math.max(0.5F, Math.min(2.0F, OverlayHandler.getScaleById(2)));
        boolean leftSide = OverlayHandler.isLeftSide(2);
        int icon = Math.max(10, Math.min(24, Math.round(BASE_ICON_SIZE * scale)));
        int margin = Math.max(2, Math.round(2.0F * scale));
        int rowWidth = icon * 3 + margin * 2;

        int left = Math.round(pos[0]);
        // On the right side the row is right-aligned so its right edge sits 41 scaled pixels right
        // of pos[0]. At scale 1 (rowWidth 52), left becomes pos[0] - 11.
        if (!leftSide) {
            left = left + Math.round(41.0F * scale) - rowWidth;
        }
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        int top = Math.round(pos[1] + (ABILITY_HUD_HEIGHT + ROW_GAP) * scale);
        // Keeps the row at least 2 pixels inside the top and bottom of the scaled screen.
        top = Math.max(2, Math.min(top, screenHeight - icon - 2));

        GuiGraphics graphics = event.getGuiGraphics();
        for (int i = 0; i < KeySlotData.SLOT_COUNT; i++) {
            drawSlot(graphics, mc.font, player, i, left + i * (icon + margin), top, icon);
        }
    }

    private static void drawSlot(GuiGraphics graphics, Font font, LocalPlayer player, int slot,
            int left, int top, int icon) {
        // The frame is drawn before any early return, so empty or unresolvable slots still show a
        // button.
        graphics.blit(ABILITY_OVERLAY, left, top, icon, icon, 8.0F, 1.0F, 32, 32, 41, 104);

        KeySlotData.SlotEntry entry = KeySlotData.get(slot);
        if (entry == null || entry.skillId == null) {
            return;
        }
        ResourceLocation skillId = ResourceLocation.tryParse(entry.skillId);
        if (skillId == null) {
            return;
        }
        ManasSkill skill = SkillAPI.getSkillRegistry().get(skillId);
        if (skill == null) {
            return;
        }

        ResourceLocation iconTexture = skill.getSkillIcon();
        if (iconTexture != null) {
            graphics.blit(iconTexture, left, top, icon, icon, 0.0F, 0.0F, 32, 32, 32, 32);
        }

        drawCooldown(graphics, font, player, skillId, skill, entry.mode, left, top, icon);
    }

    private static void drawCooldown(GuiGraphics graphics, Font font, LocalPlayer player,
            ResourceLocation skillId, ManasSkill skill, int mode, int left, int top, int icon) {
        Optional<ManasSkillInstance> instance = SkillAPI.getSkillsFrom(player).getSkill(skillId);
        if (instance.isEmpty()) {
            return;
        }
        ManasSkillInstance skillInstance = instance.get();

        boolean show;
        // Tensura skills decide visibility themselves. Other skills show it while on cooldown for
        // the stored mode, unless the player may ignore that cooldown.
        if (skill instanceof TensuraSkill tensura) {
            show = tensura.shouldShowCoolDown(skillInstance, player, mode);
        } else {
            show = skillInstance.onCoolDown(mode) && !skillInstance.canIgnoreCoolDown(player, mode);
        }
        if (!show) {
            return;
        }

        // cooldown_icon texture is 28px; scaled to the slot and centred.
        int iconSize = Math.max(6, Math.round(icon * 28.0F / 32.0F));
        // For a 16-pixel slot, iconSize = round(14) = 14, so the cooldown icon is inset 1 pixel on
        // each side.
        int iconLeft = left + (icon - iconSize) / 2;
        int iconTop = top + (icon - iconSize) / 2;
        // Blending lets transparent parts of the cooldown texture show the skill icon beneath. It
        // is disabled again so later HUD drawing is not blended.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.blit(COOLDOWN_ICON, iconLeft, iconTop, iconSize, iconSize, 0.0F, 0.0F, 28, 28, 28, 28);
        RenderSystem.disableBlend();

        String text = String.valueOf(skillInstance.getCoolDown(mode));
        // Centres one text line in the cooldown icon. With a 14-pixel icon and a 9-pixel line the
        // offset is 2, and it is never negative.
        int textY = iconTop + Math.max(0, (iconSize - font.lineHeight) / 2);
        RenderHelper.drawCenteredText(graphics, font, text, iconLeft, textY, iconSize, COOLDOWN_TEXT_COLOR);
    }
}
