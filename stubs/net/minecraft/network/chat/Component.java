// Stand-in for the host (Minecraft), see README: a text, literal or translated through the mods' en_us.json.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.ChatFormatting;

public final class Component {
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    private final String text;
    private final String fallback;
    private final Object[] args;

    private Component(String text, String fallback, Object[] args) {
        this.text = text;
        this.fallback = fallback;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, null);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, key, args);
    }

    public static Component translatableWithFallback(String key, String fallback, Object... args) {
        return new Component(key, fallback, args);
    }

    /** Styles are not drawn by the stand-in. */
    public Component withStyle(ChatFormatting format) {
        return this;
    }

    public String getString() {
        if (args == null) {
            return text;
        }
        String pattern = LANGUAGE.getOrDefault(text, fallback);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int at;
        int from = 0;
        // Only plain %s placeholders are filled here, unlike Minecraft, which also takes numbered
        // forms such as %1$s and %% for a percent sign.
        while ((at = pattern.indexOf("%s", from)) >= 0) {
            Object arg = next < args.length ? args[next++] : "";
            out.append(pattern, from, at).append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            from = at + 2;
        }
        return out.append(pattern.substring(from)).toString();
    }

    /** Loads assets/<modId>/lang/en_us.json from the mod's resources. */
    public static void loadLanguage(String modId) throws IOException {
        // Only the mod's en_us.json, from the classpath; Minecraft loads the chosen language from
        // every resource pack.
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
    }
}
