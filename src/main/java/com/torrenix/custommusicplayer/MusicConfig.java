/*
 * Declares the client config schema in three sections (playback, playlist, replacements) and
 * mirrors it into public volatile fields that the rest of the client reads instead of the spec.
 * bake copies every spec value into those fields and parses the replacement entries into a map.
 * Each mutation helper writes the spec and then calls bake, so the snapshot follows edits at once.
 * save writes the spec to disk only after Forge has loaded it.
 */
package com.torrenix.custommusicplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Typed access to the client configuration. Values are copied into a volatile
 * snapshot every time the config is baked.
 */
public final class MusicConfig {
    public enum PlayMode { OFF, PLAYLIST, REPLACE }

    /** Special replacement targets. */
    public static final String TARGET_RANDOM = "*";
    public static final String TARGET_SILENCE = "!";

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.EnumValue<PlayMode> MODE;
    public static final ForgeConfigSpec.BooleanValue SHUFFLE;
    public static final ForgeConfigSpec.IntValue GAP_SECONDS;
    public static final ForgeConfigSpec.BooleanValue SHOW_NOW_PLAYING;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_TRACKS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TRACK_ORDER;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> REPLACEMENTS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("playback");
        MODE = b.comment("OFF: vanilla behaviour. PLAYLIST: play your own tracks continuously.",
                        "REPLACE: swap selected vanilla musics for your own tracks.")
                .defineEnum("mode", PlayMode.PLAYLIST);
        SHUFFLE = b.comment("Play the playlist in random order")
                .define("shuffle", true);
        GAP_SECONDS = b.comment("Silence between two playlist tracks, in seconds")
                .defineInRange("gapSeconds", 5, 0, 300);
        SHOW_NOW_PLAYING = b.comment("Show the track name above the hotbar when a new track starts")
                .define("showNowPlaying", true);
        b.pop();

        b.push("playlist");
        DISABLED_TRACKS = b.comment("File names (with .ogg) that are excluded from the playlist")
                .defineListAllowEmpty("disabledTracks", List.of(), o -> o instanceof String);
        TRACK_ORDER = b.comment("Explicit playlist order (file names). Files not listed here play last, alphabetically.")
                .defineListAllowEmpty("trackOrder", List.of(), o -> o instanceof String);
        b.pop();

        b.push("replacements");
        // The validator accepts only strings with '=' after at least one character, so an entry
        // such as "=song.ogg" is rejected when the file is read.
        REPLACEMENTS = b.comment("Entries of the form \"<sound event id>=<target>\", e.g. "
                        + "\"minecraft:music.game=mysong.ogg\".",
                "Target \"" + TARGET_RANDOM + "\" picks a random enabled playlist track, "
                        + "\"" + TARGET_SILENCE + "\" silences that music.")
                .defineListAllowEmpty("replacements", List.of(), o -> o instanceof String s && s.indexOf('=') > 0);
        b.pop();

        SPEC = b.build();
    }

    // --- Volatile snapshot, rebuilt on (re)load -------------------------------

    public static volatile PlayMode mode = PlayMode.PLAYLIST;
    /**
     * These starting values mirror the spec defaults, so code that reads them before the first
     * bake still sees sensible settings.
     */
    public static volatile boolean shuffle = true;
    public static volatile int gapSeconds = 5;
    public static volatile boolean showNowPlaying = true;
    public static volatile List<String> disabledTracks = List.of();
    public static volatile List<String> trackOrder = List.of();
    /** sound event id -> replacement target (a file name, TARGET_RANDOM, or TARGET_SILENCE) */
    public static volatile Map<String, String> replacements = Map.of();

    private MusicConfig() {
    }

    /** Rebuilds the volatile snapshot from the spec; does nothing until the spec is loaded. */
    public static void bake() {
        // Calls that arrive before Forge has read the file leave every snapshot field at its
        // starting value.
        if (!SPEC.isLoaded()) return;

        mode = MODE.get();
        shuffle = SHUFFLE.get();
        gapSeconds = GAP_SECONDS.get();
        showNowPlaying = SHOW_NOW_PLAYING.get();
        // Immutable copies mean a list already handed to a reader cannot change under it when the
        // spec is mutated later.
        disabledTracks = List.copyOf(DISABLED_TRACKS.get());
        trackOrder = List.copyOf(TRACK_ORDER.get());

        Map<String, String> parsed = new HashMap<>();
        for (String entry : REPLACEMENTS.get()) {
            int sep = entry.indexOf('=');
            // Entries with no key, or with nothing after '=', are dropped. For example,
            // "minecraft:music.game=" has sep equal to length minus one and is skipped, while "
            // minecraft:music.game = a.ogg " yields key "minecraft:music.game" and value "a.ogg"
            // after trimming. For duplicate keys, the later entry wins through put.
            if (sep <= 0 || sep == entry.length() - 1) continue;
            parsed.put(entry.substring(0, sep).trim(), entry.substring(sep + 1).trim());
        }
        replacements = Map.copyOf(parsed);
    }

    public static void save() {
        if (SPEC.isLoaded()) SPEC.save();
    }

    // --- Mutation helpers used by the config screen ---------------------------

    public static void setTrackEnabled(String fileName, boolean enabled) {
        // Works on a fresh copy of the list and appends a name only if it is absent, so repeated
        // disables never store duplicates.
        List<String> disabled = new ArrayList<>(DISABLED_TRACKS.get());
        if (enabled) {
            disabled.remove(fileName);
        } else if (!disabled.contains(fileName)) {
            disabled.add(fileName);
        }
        DISABLED_TRACKS.set(disabled);
        bake();
    }

    public static void setAllTracksEnabled(List<String> allFileNames, boolean enabled) {
        // Enabling clears the list entirely. Disabling stores exactly the given names, so any file
        // not in allFileNames stays enabled.
        DISABLED_TRACKS.set(enabled ? new ArrayList<>() : new ArrayList<>(allFileNames));
        bake();
    }

    public static void setTrackOrder(List<String> order) {
        TRACK_ORDER.set(new ArrayList<>(order));
        bake();
    }

    /** target == null removes the replacement. */
    public static void setReplacement(String musicId, String target) {
        // Drops every entry whose trimmed key equals musicId before appending the new one, so an
        // earlier mapping for that id is replaced rather than duplicated. Entries for other ids
        // keep their relative order.
        List<String> entries = new ArrayList<>();
        for (String entry : REPLACEMENTS.get()) {
            int sep = entry.indexOf('=');
            if (sep > 0 && entry.substring(0, sep).trim().equals(musicId)) continue;
            entries.add(entry);
        }
        if (target != null) {
            entries.add(musicId + "=" + target);
        }
        REPLACEMENTS.set(entries);
        bake();
    }
}
