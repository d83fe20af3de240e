package com.torrenix.custommusicplayer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PlaylistTest {
    @Test
    void tracksPlayInOrderWithTheGapInsteadOfVanillaMusicAndAFailedStreamIsSkipped() throws Exception {
        // Starts with "OggS", so unlike plain text it is listed as a track, but its stream fails
        // when played.
        Files.writeString(Game.MUSIC.resolve("b.ogg"), "OggS, but no Vorbis");
        Game.boot("a.ogg", "c.ogg");
        MusicConfig.SHUFFLE.set(false);
        MusicConfig.GAP_SECONDS.set(1);
        MusicConfig.bake();

        // Nothing plays during the first 19 ticks in the world.
        String out = Game.run("world", "tick 19");
        assertFalse(out.contains("[sound] play"), out); // not while the level loads
        out = Game.run("tick 400");
        int a = out.indexOf("[sound] play custommusicplayer:track.a\n[hud] Now playing: a");
        int b = out.indexOf("[sound] custommusicplayer:track.b: stream failed");
        int c = out.indexOf("[sound] play custommusicplayer:track.c");
        // a plays and is announced, b's failure comes next, then c.
        assertTrue(a >= 0 && a < b && b < c, out);
        // After the wrap, the broken track is no longer tried.
        assertTrue(out.indexOf("[hud] Now playing: a\n[sound] play custommusicplayer:track.c", c) > 0, out);
        // Vanilla music never fills the gaps between tracks.
        assertFalse(out.contains("minecraft:music"), out);
    }
}
