/*
 * Drives the mod's config, playlist and replacement screens with launcher commands and checks both
 * the printed screen text and the saved config file. Tests run in name order and share the config,
 * so the playlist test starts from what the config test saved. The playlist test moves the music
 * folder back and closes its two screens with esc before it ends.
 */
package com.torrenix.custommusicplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrenix.custommusicplayer.client.MusicLibrary;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class)
class ScreensTest {
    private static final Path CONFIG = Game.DIR.resolve("config/custommusicplayer-client.toml");

    @BeforeAll
    static void boot() throws Exception {
        Game.boot("a.ogg", "b.ogg");
    }

    @Test
    void configScreenChangesTheSettingsAndDoneSavesThem() throws Exception {
        // Each click steps a setting to its next value: Playlist becomes Replace and ON becomes
        // OFF. The Gap slider set to 0.1 shows 30 s.
        String out = Game.run("config", "click Mode: Playlist", "click Shuffle: ON", "slide Gap 0.1",
                "click Show now playing: ON", "click Open music folder", "screen", "click Done", "screen");
        // The "[open]" line from Open music folder comes before the screen text.
        assertTrue(out.startsWith("[open] " + Game.MUSIC + "\nCustom Music Player\nMode: Replace\nShuffle: OFF  Gap: 30 s\n"), out);
        // Done closes the config screen and leaves no screen open.
        assertTrue(out.endsWith("Show now playing: OFF\n2 tracks found\nDone\n(no screen)\n"), out);
        String file = Files.readString(CONFIG);
        assertTrue(file.contains("mode = \"REPLACE\"") && file.contains("shuffle = false") && file.contains("gapSeconds = 30")
                && file.contains("showNowPlaying = false"), file);
    }

    @Test
    void playlistScreenEnablesOrdersAndPreviewsTracks() throws Exception {
        // The first ↓ moves a below b, "click a" unticks a, and the first ▶, now on b's row,
        // previews b and turns into ■.
        String out = Game.run("config", "click Playlist...", "click ↓", "click a", "click ▶", "screen");
        assertTrue(out.startsWith("[sound] play custommusicplayer:track.b\nPlaylist\nFolder: " + Game.MUSIC
                + "\n[x] b  ↑  ↓  ■\n[ ] a  ↑  ↓  ▶\nEnable all  Disable all  Done\n"), out);
        assertTrue(Game.run("click Disable all", "screen").contains("\n[ ] b  ↑  ↓  ■\n[ ] a  ↑  ↓  ▶\n"));
        out = Game.run("click Enable all", "click Done", "screen");
        // Done on the playlist screen stops the preview and returns to the config screen.
        assertEquals("[sound] stop custommusicplayer:track.b\nCustom Music Player\n", out.substring(0, out.indexOf("Mode")));
        String file = Files.readString(CONFIG);
        // Enable all leaves disabledTracks empty, and the order is saved as b, then a.
        assertTrue(file.contains("disabledTracks = []") && file.contains("trackOrder = [\"b.ogg\", \"a.ogg\"]"), file);

        // The folder is moved away so that the refresh finds no files, and then it is put back.
        Files.move(Game.MUSIC, Game.DIR.resolve("moved"));
        MusicLibrary.refresh();
        assertTrue(Game.run("click Playlist...", "screen").contains("No .ogg files in the music folder"));
        Files.move(Game.DIR.resolve("moved"), Game.MUSIC);
        MusicLibrary.refresh();
        Game.run("esc", "esc");
    }

    @Test
    void replacementsScreenListsMusicEventsAndThePickerSetsTheirTarget() {
        String out = Game.run("config", "click Replacements...", "screen");
        // Every music event starts on Vanilla.
        assertTrue(out.startsWith("Music replacements\nMenu  Vanilla\nGame  Vanilla\nCreative  Vanilla\nUnder Water  Vanilla\n"
                + "End  Vanilla\nDragon  Vanilla\nCredits  Vanilla\n"), out);
        assertTrue(out.contains("Overworld – Deep Dark  Vanilla"), out);
        // Game's picker chooses b. Menu's picker gets Silence, which Cancel throws away. The
        // double click on Random track sets Menu without pressing Choose.
        out = Game.run("click Vanilla 2", "screen", "click b", "click Choose",
                "click Vanilla", "click Silence", "click Cancel", "click Vanilla", "dclick Random track", "screen");
        assertTrue(out.startsWith("Replace Game\n>  Vanilla\nRandom track\nSilence\n"), out);
        assertTrue(out.contains("Menu  Random track\nGame  b\n"), out);
        // The map stores b by file name and Random track as "*". There is no "!" for Menu, because
        // the Silence choice was cancelled.
        assertEquals(Map.of("minecraft:music.game", "b.ogg", "minecraft:music.menu", "*"), MusicConfig.replacements);
    }
}
