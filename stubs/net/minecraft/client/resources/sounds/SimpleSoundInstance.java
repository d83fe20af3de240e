// Stand-in for the host (Minecraft), see README.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class SimpleSoundInstance extends AbstractSoundInstance {
    private SimpleSoundInstance(SoundEvent sound, SoundSource source) {
        super(sound.location(), source, SoundInstance.createUnseededRandom());
    }

    public static SimpleSoundInstance forMusic(SoundEvent sound) {
        // Unlike Minecraft's, not relative and linearly attenuated.
        return new SimpleSoundInstance(sound, SoundSource.MUSIC);
    }
}
