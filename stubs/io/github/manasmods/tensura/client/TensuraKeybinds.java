// Stand-in for Tensura's TensuraKeybinds: its two ability mode keys (N next, B previous here).
package io.github.manasmods.tensura.client;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class TensuraKeybinds {
    public static final KeyMapping NEXT_ABILITY_MODE =
        new KeyMapping("key.tensura.next_ability_mode", GLFW.GLFW_KEY_N, "key.categories.tensura");
    public static final KeyMapping PREVIOUS_ABILITY_MODE =
        new KeyMapping("key.tensura.previous_ability_mode", GLFW.GLFW_KEY_B, "key.categories.tensura");

    private TensuraKeybinds() {
    }
}
