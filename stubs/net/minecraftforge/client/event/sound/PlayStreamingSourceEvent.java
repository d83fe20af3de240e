// Stand-in for the host (Forge), see README: posted when a streamed sound's audio has opened.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class PlayStreamingSourceEvent {
    public static final EventBus<PlayStreamingSourceEvent> BUS = new EventBus<>();

    private final SoundInstance sound;

    public PlayStreamingSourceEvent(SoundInstance sound) {
        this.sound = sound;
    }

    public SoundInstance getSound() {
        return sound;
    }
}
