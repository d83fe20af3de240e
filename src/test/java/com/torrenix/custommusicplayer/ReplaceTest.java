package com.torrenix.custommusicplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReplaceTest {
    @Test
    void mappedVanillaMusicPlaysItsReplacementRandomTrackOrSilence() throws Exception {
        // 30 s is 600 ticks, longer than the 330 ticks of the first two runs, so Long is still
        // playing when vanilla asks again.
        Game.ogg("Long.ogg", 30);
        Game.boot();
        MusicConfig.MODE.set(MusicConfig.PlayMode.REPLACE);
        // "*" means a random track and "!" means silence. music.creative is not mapped.
        MusicConfig.REPLACEMENTS.set(List.of("minecraft:music.game=Long.ogg", "minecraft:music.end=*", "minecraft:music.menu=!"));
        MusicConfig.bake();

        assertEquals("[sound] play custommusicplayer:track.long\n", Game.run("world", "tick 130"));
        // Vanilla asks for the same music again while its replacement plays: swallowed.
        assertEquals("", Game.run("tick 200"));
        // A new music that replaces the current one stops the replacement; "*" picks a track.
        assertEquals("[sound] stop custommusicplayer:track.long\n[sound] play custommusicplayer:track.long\n",
                Game.run("music minecraft:music.end replace", "tick 110"));
        String out = Game.run("music minecraft:music.menu replace", "tick 300");
        // Silence: the replacement is stopped and nothing plays for 300 ticks.
        assertEquals("[sound] stop custommusicplayer:track.long\n", out);
        // An unmapped music plays as vanilla even in Replace mode.
        assertTrue(Game.run("music minecraft:music.creative replace", "tick 110").contains("[sound] play minecraft:music.creative"));
    }
}
