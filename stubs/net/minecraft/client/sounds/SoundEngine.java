// Stand-in for the host (Minecraft), see README.
package net.minecraft.client.sounds;

public final class SoundEngine {
    public enum PlayResult { STARTED, NOT_STARTED }

    private SoundEngine() {
    }
}
