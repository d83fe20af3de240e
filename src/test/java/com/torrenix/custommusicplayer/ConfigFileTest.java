/*
 * Boots the mod on a hand-written client config and checks how the config is parsed, saved from
 * the screens and reloaded after an outside edit. Tests run in name order and share static
 * MusicConfig state, so each test sees the settings the earlier ones left.
 */
package com.torrenix.custommusicplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class)
class ConfigFileTest {
    private static final Path CONFIG = Game.DIR.resolve("config/custommusicplayer-client.toml");

    @BeforeAll
    static void boot() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // One valid entry padded with spaces, then three malformed ones: no '=', an empty key and
        // an empty value.
        Files.writeString(CONFIG, "[playback]\nmode = \"OFF\"\ngapSeconds = 12\n[replacements]\nreplacements = "
                + "[\" minecraft:music.game = a.ogg \", \"no separator\", \"=a.ogg\", \"minecraft:music.end=\"]\n");
        Game.boot();
    }

    @Test
    void bakeSkipsMalformedReplacementsAndTrimsTheRest() {
        assertEquals(Map.of("minecraft:music.game", "a.ogg"), MusicConfig.replacements);
    }

    @Test
    void configFileIsReadAtStartSavedFromTheScreensAndReloadedWhenEdited() throws Exception {
        assertEquals(MusicConfig.PlayMode.OFF, MusicConfig.mode);
        assertEquals(12, MusicConfig.gapSeconds);
        // One click moves the mode from Off to Playlist, and Done writes the file, which then also
        // holds shuffle, a key the hand-written file lacked.
        Game.run("config", "click Mode: Off", "click Done");
        String file = Files.readString(CONFIG);
        assertTrue(file.contains("mode = \"PLAYLIST\"") && file.contains("shuffle = true"), file);

        Files.writeString(CONFIG, file.replace("gapSeconds = 12", "gapSeconds = 42"));
        // The modified time is set 5 seconds ahead so it differs from the time of the save Done
        // just made; a single tick must then load gapSeconds = 42.
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        Game.run("tick");
        assertEquals(42, MusicConfig.gapSeconds);
    }

    @Test
    void setReplacementReplacesAndRemovesTheEntry() {
        MusicConfig.setReplacement("minecraft:music.game", "b.ogg");
        assertEquals("b.ogg", MusicConfig.replacements.get("minecraft:music.game"));
        assertEquals(1, MusicConfig.REPLACEMENTS.get().stream().filter(e -> e.contains("music.game")).count());
        MusicConfig.setReplacement("minecraft:music.game", null);
        // Null removes the entry, while the malformed strings stay in the raw list in their first
        // order even though the baked map skips them.
        assertEquals(List.of("no separator", "=a.ogg", "minecraft:music.end="), List.copyOf(MusicConfig.REPLACEMENTS.get()));
    }
}
