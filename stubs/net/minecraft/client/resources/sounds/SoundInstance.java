// Stand-in for the host (Minecraft), see README.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    Identifier getIdentifier();

    SoundSource getSource();

    static RandomSource createUnseededRandom() {
        // This random has no methods, unlike Minecraft's working generator.
        return new RandomSource() { };
    }

    enum Attenuation { NONE, LINEAR }
}
