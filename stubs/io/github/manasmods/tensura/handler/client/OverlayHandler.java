// Stand-in for Tensura's OverlayHandler: where Tensura's ability HUD (overlay 2) sits, its scale and side.
package io.github.manasmods.tensura.handler.client;

public final class OverlayHandler {
    public static float[] abilityPosition = {4.0F, 20.0F};
    public static float abilityScale = 1.0F;
    public static boolean abilityLeftSide = true;

    private OverlayHandler() {
    }

    public static float[] getPositionsById(int id) {
        return id == 2 ? abilityPosition : null;
    }

    public static float getScaleById(int id) {
        return id == 2 ? abilityScale : 1.0F;
    }

    public static boolean isLeftSide(int id) {
        return id != 2 || abilityLeftSide;
    }
}
