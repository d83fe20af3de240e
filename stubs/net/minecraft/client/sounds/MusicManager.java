// Stand-in for the host (Minecraft), see README: plays the situational music, as vanilla does.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;

public final class MusicManager {
    /** Ticks between the end of one music and the next. */
    private static final int DELAY_TICKS = 100;

    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = DELAY_TICKS;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        Music music = minecraft.getSituationalMusic();
        if (currentMusic != null && music != null && music.replaceCurrentMusic()
                && !music.sound().value().location().equals(currentMusic.getIdentifier())) {
            stopPlaying();
            nextSongDelay = 0;
        }
        if (currentMusic != null && !minecraft.getSoundManager().isActive(currentMusic)) {
            currentMusic = null;
            // A fixed pause in this stub, unlike Minecraft, which draws each pause at random
            // between the music's minimum and maximum delay.
            nextSongDelay = DELAY_TICKS;
        }
        if (music != null && currentMusic == null && nextSongDelay-- <= 0) {
            currentMusic = SimpleSoundInstance.forMusic(music.sound().value());
            minecraft.getSoundManager().play(currentMusic);
        }
    }

    public void stopPlaying() {
        if (currentMusic != null) {
            minecraft.getSoundManager().stop(currentMusic);
            currentMusic = null;
        }
        nextSongDelay = DELAY_TICKS;
    }
}
