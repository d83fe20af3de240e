/*
 * Drives the playback engine through launcher ticks and reads which sound events started from the
 * printed "[sound]" lines. reset runs before each test and puts it in the menu with both players
 * stopped and an in-order, gapless playlist of a, b and c, so each test starts from the same
 * state. A test that adds a track deletes it again at its end.
 */
package com.torrenix.custommusicplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrenix.custommusicplayer.client.MusicLibrary;
import com.torrenix.custommusicplayer.client.PlaybackEngine;

import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlaybackRulesTest {
    private static final List<String> FILES = List.of("a.ogg", "b.ogg", "c.ogg");

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(FILES.toArray(String[]::new));
    }

    /** In the menu, nothing playing, in-order playlist of a, b, c with no gap. */
    @BeforeEach
    void reset() {
        Game.run("menu");
        // Both the mod's engine and vanilla's music manager are stopped, so neither one carries a
        // song into the test.
        PlaybackEngine.stopAll();
        Minecraft.getInstance().getMusicManager().stopPlaying();
        MusicConfig.MODE.set(MusicConfig.PlayMode.PLAYLIST);
        MusicConfig.SHUFFLE.set(false);
        MusicConfig.GAP_SECONDS.set(0);
        MusicConfig.setAllTracksEnabled(FILES, true);
    }

    private static List<String> played(String out) {
        // This captures the sound name after "track.", for example "b" from "play
        // custommusicplayer:track.b".
        Matcher m = Pattern.compile("play custommusicplayer:track\\.(\\w+)").matcher(out);
        return m.results().map(r -> r.group(1)).toList();
    }

    @Test
    void inOrderPlayWrapsAfterTheLastTrackAndShuffleNeverRepeatsTheLast() {
        List<String> plays = played(Game.run("tick 300"));
        assertTrue(plays.size() > 4, plays::toString);
        for (int i = 1; i < plays.size(); i++) {
            // Each play must follow the one before it, wrapping at the end: after c, at index 2,
            // (2 + 1) % 3 = 0 gives a.
            assertEquals("abc".charAt(("abc".indexOf(plays.get(i - 1)) + 1) % 3), plays.get(i).charAt(0), plays::toString);
        }
        MusicConfig.SHUFFLE.set(true);
        // The bake is needed here so that the shuffle setting takes effect.
        MusicConfig.bake();
        plays = played(Game.run("tick 1500"));
        for (int i = 1; i < plays.size(); i++) {
            assertNotEquals(plays.get(i - 1), plays.get(i), plays::toString);
        }
    }

    @Test
    void whenNoTrackStartsTheEngineBacksOff() throws Exception {
        MusicConfig.setAllTracksEnabled(FILES, false);
        Game.ogg("d.ogg", 1);
        MusicLibrary.refresh(); // d is in the library, not yet a sound event
        // This tick makes the engine try d, which fails because d is not yet a sound event.
        Game.run("tick");
        Minecraft.getInstance().reloadResourcePacks();
        // After the reload registers d, the engine still waits more than 150 ticks before its next
        // try, but it retries within the 60 ticks after that.
        assertFalse(Game.run("tick 150").contains("track.d"));
        assertTrue(Game.run("tick 60").contains("[sound] play custommusicplayer:track.d"));
        // Deleting d and rescanning leaves only a, b and c for the later tests.
        Files.delete(Game.MUSIC.resolve("d.ogg"));
        MusicLibrary.refresh();
    }

    @Test
    void nothingStartsWithoutSituationalMusicUnderTheOverlayOrWhileTheLevelLoads() {
        assertFalse(Game.run("music none", "tick 50").contains("[sound] play"));
        // While the overlay from reloadResourcePacks is up, a tick starts nothing.
        Minecraft.getInstance().reloadResourcePacks();
        PlaybackEngine.tick();
        assertNull(PlaybackEngine.currentTrackName());
        // Once a world is entered, no track starts in the first 19 ticks, and one starts on the
        // 20th.
        assertFalse(Game.run("world", "tick 19").contains("[sound] play"));
        assertTrue(Game.run("tick").contains("[sound] play custommusicplayer:track."));
    }

    @Test
    void vanillaMusicIsLeftAloneWhenOffAndSwallowedOnlyWhileTracksArePlayable() {
        MusicConfig.MODE.set(MusicConfig.PlayMode.OFF);
        MusicConfig.setAllTracksEnabled(FILES, false);
        // With Off mode, vanilla's menu music plays, and nothing else is printed in those ticks.
        assertEquals("[sound] play minecraft:music.menu\n", Game.run("tick 110"));
        MusicConfig.MODE.set(MusicConfig.PlayMode.PLAYLIST);
        MusicConfig.bake();
        Minecraft.getInstance().getMusicManager().stopPlaying();
        // With Playlist mode but no enabled track, vanilla's music still plays because there is
        // nothing to replace it with.
        assertTrue(Game.run("tick 110").contains("[sound] play minecraft:music.menu"));
        MusicConfig.setAllTracksEnabled(FILES, true);
        String out = Game.run("tick 300");
        // Once tracks are enabled, the vanilla music that is playing is stopped first, and then a
        // custom track starts; vanilla music does not return in those 300 ticks.
        assertTrue(out.startsWith("[sound] stop minecraft:music.menu\n[sound] play custommusicplayer:track."), out);
        assertFalse(out.contains("play minecraft:music"), out);
    }

    @Test
    void previewStopsThePlaylistTrack() {
        Game.run("tick 2");
        // "▶ 2" is the second preview button, which is b's row; a is already playing from the
        // in-order playlist.
        String out = Game.run("config", "click Playlist...", "click ▶ 2", "tick 15");
        // \w matches the one-letter name of the stopped playlist track, and the output holds
        // exactly these two lines, so the playlist starts nothing over the preview.
        assertTrue(out.matches("\\[sound] stop custommusicplayer:track\\.\\w\n\\[sound] play custommusicplayer:track\\.b\n"), out);
    }
}
