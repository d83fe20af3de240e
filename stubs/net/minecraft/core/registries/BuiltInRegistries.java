// Stand-in for the host (Minecraft), see README: a few of the game's sound events, as facts.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
    /**
     * Only ten events, in a plain map, unlike Minecraft's registry of every vanilla sound event.
     */
    public static final Map<Identifier, SoundEvent> SOUND_EVENT = Stream.of(
                    "music.menu", "music.game", "music.creative", "music.under_water", "music.end", "music.dragon",
                    "music.credits", "music.overworld.deep_dark", "music.nether.crimson_forest", "ui.button.click")
            .map(path -> new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path)))
            .collect(Collectors.toUnmodifiableMap(SoundEvent::location, Function.identity()));

    private BuiltInRegistries() {
    }
}
