/*
 * Scans the mod's folder under the game directory for .ogg files and keeps the result as an
 * immutable list that is swapped whole on each rescan. Each file gets a sound name limited to
 * identifier-safe characters and unique within the scan. The pack and sounds.json are built from
 * that list. It is combined with the config snapshot to give the user-ordered and enabled
 * playlists. refresh notifies PlaybackEngine after every rescan.
 */
package com.torrenix.custommusicplayer.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrenix.custommusicplayer.CustomMusicPlayer;
import com.torrenix.custommusicplayer.MusicConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Scans the {@code custommusicplayer} folder for .ogg files and keeps a mapping
 * between each file and its generated sound event.
 */
public final class MusicLibrary {
    private static final String OGG_EXTENSION = ".ogg";

    /** @param fileName original file name ("Track 1.ogg"), used for config and ordering
     *  @param displayName file name without extension ("Track 1"), shown in the UI
     *  @param soundName sanitized sound key ("track_1"), unique per library */
    public record MusicTrack(String fileName, String displayName, String soundName, Path file) {
        /**
         * Matches the "track.<soundName>" keys written by generateSoundsJson, in the mod
         * namespace.
         */
        public Identifier soundEventId() {
            return Identifier.fromNamespaceAndPath(CustomMusicPlayer.MODID, "track." + soundName);
        }

        /**
         * The sounds.json entry "tracks/<soundName>" is resolved by the sound system under sounds/
         * with .ogg appended, which gives this path.
         */
        public Identifier oggFileId() {
            return Identifier.fromNamespaceAndPath(CustomMusicPlayer.MODID, "sounds/tracks/" + soundName + ".ogg");
        }
    }

    /**
     * Replaced whole and never mutated, so readers on other threads see either the old or the new
     * complete list.
     */
    private static volatile List<MusicTrack> tracks = List.of();

    private MusicLibrary() {
    }

    public static void init() {
        try {
            // A failure to create the folder is ignored; refresh then cannot list it and the
            // library ends up empty.
            Files.createDirectories(musicDir());
        } catch (IOException ignored) {
        }
        refresh();
    }

    public static Path musicDir() {
        return FMLPaths.GAMEDIR.get().resolve(CustomMusicPlayer.MODID);
    }

    /** Rescans the folder. */
    public static synchronized void refresh() {
        // Results collect into local lists and are published only at the end, so readers never see
        // a half-built scan.
        List<MusicTrack> found = new ArrayList<>();
        Set<String> usedNames = new HashSet<>();

        try (Stream<Path> files = Files.list(musicDir())) {
            // A file needs both the .ogg suffix, in any case, and the Ogg header bytes, so a
            // renamed non-Ogg file is skipped.
            files.filter(p -> Files.isRegularFile(p)
                            && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(OGG_EXTENSION)
                            && looksLikeOgg(p))
                    .sorted(Comparator.comparing(p -> p.getFileName().toString(), String.CASE_INSENSITIVE_ORDER))
                    .forEach(p -> {
                        String fileName = p.getFileName().toString();
                        String display = fileName.substring(0, fileName.length() - OGG_EXTENSION.length());
                        String base = sanitize(display);
                        String unique = base;
                        int suffix = 2; // colliding names get "_2", "_3", ...
                        // The case-insensitive sort decides which colliding file gets a suffix.
                        // For example, "Track 1.ogg" sorts before "track_1.ogg" (space precedes
                        // underscore); both sanitize to "track_1", so the first keeps "track_1"
                        // and the second becomes "track_1_2".
                        while (!usedNames.add(unique)) {
                            unique = base + "_" + suffix++;
                        }
                        found.add(new MusicTrack(fileName, display, unique, p));
                    });
        } catch (IOException ignored) {
        }

        // When listing fails, found is still empty here, so the library is cleared rather than
        // kept.
        tracks = List.copyOf(found);
        // Called after the new list is published, so the engine reads the fresh tracks.
        PlaybackEngine.onLibraryRefreshed();
    }

    private static boolean looksLikeOgg(Path file) {
        byte[] magic = new byte[4];
        try (InputStream in = Files.newInputStream(file)) {
            // All four bytes must be read, so a file shorter than four bytes fails the count check
            // instead of comparing unfilled zeros.
            return in.readNBytes(magic, 0, 4) == 4
                    && magic[0] == 'O' && magic[1] == 'g' && magic[2] == 'g' && magic[3] == 'S';
        } catch (IOException e) {
            return false;
        }
    }

    /** Strips accents, lowercases and replaces every character outside [a-z0-9_-.] with '_'. */
    private static String sanitize(String name) {
        // NFD splits a letter like "é" into a base letter plus a combining mark, and removing
        // \p{M} keeps only the base. For example, "Café Été" becomes "Cafe Ete", then "cafe ete"
        // after lowercasing, then "cafe_ete" in the loop.
        String flat = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        flat = flat.toLowerCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder(flat.length());
        for (int i = 0; i < flat.length(); i++) {
            char c = flat.charAt(i);
            boolean valid = c == '_' || c == '-' || c == '.'
                    || (c >= 'a' && c <= 'z')
                    || (c >= '0' && c <= '9');
            sb.append(valid ? c : '_');
        }
        String result = sb.toString();
        // The result is empty only when nothing was left after removing marks, as for a file named
        // just ".ogg".
        return result.isEmpty() ? "track" : result;
    }

    /** All scanned tracks, in discovery (alphabetical) order. */
    public static List<MusicTrack> tracks() {
        return tracks;
    }

    /** Tracks in user-defined order; tracks not mentioned in the order config keep
     *  their alphabetical relative order and are appended. */
    public static List<MusicTrack> orderedTracks() {
        // Each configured name claims only the first matching track and removes it, so a repeated
        // or unknown name has no further effect. For example, the order [b.ogg, a.ogg, b.ogg] over
        // a, b, c gives b, a, c.
        List<MusicTrack> remaining = new ArrayList<>(tracks);
        List<MusicTrack> result = new ArrayList<>(remaining.size());
        for (String name : MusicConfig.trackOrder) {
            for (Iterator<MusicTrack> it = remaining.iterator(); it.hasNext(); ) {
                MusicTrack track = it.next();
                if (track.fileName().equals(name)) {
                    result.add(track);
                    it.remove();
                    break;
                }
            }
        }
        result.addAll(remaining);
        return result;
    }

    /** Tracks eligible for playlist playback: ordered and not disabled. */
    public static List<MusicTrack> enabledTracks() {
        // Reads the snapshot field once, so a rebake during filtering cannot mix two different
        // lists.
        List<String> disabled = MusicConfig.disabledTracks;
        return orderedTracks().stream()
                .filter(t -> !disabled.contains(t.fileName()))
                .toList();
    }

    public static Optional<MusicTrack> byFileName(String fileName) {
        // Exact, case-sensitive match on the original file name, over the alphabetical scan list.
        for (MusicTrack track : tracks) {
            if (track.fileName().equals(fileName)) {
                return Optional.of(track);
            }
        }
        return Optional.empty();
    }

    /**
     * Generates the whole {@code sounds.json} in code, with one streamed
     * {@code track.<soundName>} sound event per track.
     */
    public static String generateSoundsJson() {
        JsonObject root = new JsonObject();
        for (MusicTrack track : tracks) {
            JsonObject sound = new JsonObject();
            // The name omits the "sounds/" prefix and the ".ogg" suffix, which the sound system
            // adds. With stream set to true, the audio is played streamed. For one track the
            // result is
            // {"track.track_1":{"sounds":[{"name":"custommusicplayer:tracks/track_1","stream":true}]}}.
            sound.addProperty("name", "custommusicplayer:tracks/" + track.soundName());
            sound.addProperty("stream", true);
            JsonArray sounds = new JsonArray();
            sounds.add(sound);
            JsonObject event = new JsonObject();
            event.add("sounds", sounds);
            root.add("track." + track.soundName(), event);
        }
        return root.toString();
    }
}
