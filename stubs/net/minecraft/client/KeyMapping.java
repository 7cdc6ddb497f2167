// Stand-in for Minecraft's KeyMapping: a named key; the host sets keys down and up by key code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    /** Sets every mapping bound to the key code down or up. */
    public static void set(int key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) mapping.down = down;
        }
    }

    public static void releaseAll() {
        for (KeyMapping mapping : ALL) mapping.down = false;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    public boolean isUnbound() {
        return key == GLFW.GLFW_KEY_UNKNOWN;
    }

    /** The key's name: the character of a printable key, else its code. */
    public Component getTranslatedKeyMessage() {
        // Minecraft shows localised key names. Here only codes 33 to 96 become characters.
        return Component.literal(key > 32 && key < 97 ? String.valueOf((char) key) : "key " + key);
    }
}
