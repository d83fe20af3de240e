package com.torrenix.custommusicplayer.client;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * The sound of one library track, played as vanilla plays music: on the music source,
 * not positional and not looping.
 */
public final class CustomTrackSoundInstance extends AbstractSoundInstance {
    final MusicLibrary.MusicTrack track;

    CustomTrackSoundInstance(MusicLibrary.MusicTrack track) {
        super(track.soundEventId(), SoundSource.MUSIC, SoundInstance.createUnseededRandom());
        this.track = track;
        this.looping = false;
        this.delay = 0;
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }
}
