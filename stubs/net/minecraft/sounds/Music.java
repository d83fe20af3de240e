// Stand-in for the host (Minecraft), see README: what the game would play now.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public record Music(Holder<SoundEvent> sound, boolean replaceCurrentMusic) {
}
