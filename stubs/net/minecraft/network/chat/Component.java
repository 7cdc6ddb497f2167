// Stand-in for Minecraft's Component: literal, translatable or empty text. Translatable text is
// looked up in the loaded mods' assets/<modid>/lang/en_us.json, with %s filled from its arguments;
// an unknown key shows as the key.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** Loads a mod's English names from the class path, as the host does for every loaded mod. */
    @SuppressWarnings("unchecked")
    public static void loadLanguage(String modId) throws Exception {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in != null) LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        }
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        if (args == null) return text;
        Object[] filled = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        // Unlike Minecraft, which catches a malformed format, String.format throws here.
        return String.format(LANGUAGE.getOrDefault(text, text), filled);
    }

    @Override
    public String toString() {
        return getString();
    }
}
