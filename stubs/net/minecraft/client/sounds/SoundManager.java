// Stand-in for the host (Minecraft), see README: the sound registry built from the packs, and which sounds play.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;

public final class SoundManager {
    private record Sound(Identifier name, boolean stream) {
    }

    private List<PackResources> packs = List.of();
    private final Map<Identifier, Sound> registry = new HashMap<>();
    /** Playing sounds and the ticks each has left. */
    private final Map<SoundInstance, Integer> active = new LinkedHashMap<>();
    private final List<SoundInstance> streamsOpening = new ArrayList<>();

    /** Rebuilds the registry from every sounds.json the packs serve. */
    public void reload(List<PackResources> packs) throws IOException {
        this.packs = packs;
        registry.clear();
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(PackType.CLIENT_RESOURCES)) {
                IoSupplier<InputStream> json = pack.getResource(PackType.CLIENT_RESOURCES,
                        Identifier.fromNamespaceAndPath(namespace, "sounds.json"));
                if (json == null) {
                    continue;
                }
                try (InputStream in = json.get()) {
                    for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        // Only the first entry of each event's sounds list is kept, and a later
                        // pack's event replaces an earlier one whole, unlike Minecraft, which
                        // picks among weighted entries and adds to earlier packs' lists unless
                        // replace is set.
                        JsonObject sound = event.getValue().getAsJsonObject().getAsJsonArray("sounds").get(0).getAsJsonObject();
                        registry.put(Identifier.fromNamespaceAndPath(namespace, event.getKey()), new Sound(
                                Identifier.parse(sound.get("name").getAsString()),
                                sound.has("stream") && sound.get("stream").getAsBoolean()));
                    }
                }
            }
        }
    }

    public SoundEngine.PlayResult play(SoundInstance instance) {
        PlaySoundEvent event = new PlaySoundEvent(instance);
        PlaySoundEvent.BUS.post(event);
        SoundInstance sound = event.getSound();
        if (sound == null) {
            return SoundEngine.PlayResult.NOT_STARTED;
        }
        Identifier id = sound.getIdentifier();
        Sound registered = registry.get(id);
        // A built-in id plays with no file here even when a pack's sounds.json re-registers it,
        // whereas in Minecraft such a pack can point the vanilla event at its own file.
        if (BuiltInRegistries.SOUND_EVENT.containsKey(id)) {
            active.put(sound, Integer.MAX_VALUE); // no file here: plays until stopped
        } else if (registered == null) {
            return SoundEngine.PlayResult.NOT_STARTED;
        } else {
            int ticks = lengthInTicks(Identifier.fromNamespaceAndPath(registered.name().getNamespace(),
                    "sounds/" + registered.name().getPath() + ".ogg"));
            if (ticks < 0) {
                System.out.println("[sound] " + id + ": stream failed");
                return SoundEngine.PlayResult.STARTED;
            }
            active.put(sound, ticks);
            if (registered.stream()) {
                streamsOpening.add(sound);
            }
        }
        System.out.println("[sound] play " + id);
        return SoundEngine.PlayResult.STARTED;
    }

    public boolean isActive(SoundInstance sound) {
        return active.containsKey(sound);
    }

    public void stop(SoundInstance sound) {
        streamsOpening.remove(sound);
        if (active.remove(sound) != null) {
            System.out.println("[sound] stop " + sound.getIdentifier());
        }
    }

    /** Opens the streams started last tick and ends the sounds whose length ran out. */
    public void tick() {
        List<SoundInstance> opened = List.copyOf(streamsOpening);
        streamsOpening.clear();
        opened.forEach(sound -> PlayStreamingSourceEvent.BUS.post(new PlayStreamingSourceEvent(sound)));
        for (Iterator<Map.Entry<SoundInstance, Integer>> it = active.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<SoundInstance, Integer> entry = it.next();
            int left = entry.getValue();
            if (left <= 1) {
                it.remove();
            } else if (left != Integer.MAX_VALUE) {
                entry.setValue(left - 1);
            }
        }
    }

    /**
     * The Ogg Vorbis file's length: the last page's granule position over the identification
     * header's sample rate, at 20 ticks a second; -1 when no pack serves it or it is no Ogg Vorbis.
     */
    private int lengthInTicks(Identifier file) {
        for (PackResources pack : packs) {
            IoSupplier<InputStream> supplier = pack.getResource(PackType.CLIENT_RESOURCES, file);
            if (supplier == null) {
                continue;
            }
            try (InputStream in = supplier.get()) {
                ByteBuffer data = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                int header = 27 + Byte.toUnsignedInt(data.get(26));
                if (data.getInt(0) != 0x5367674F || data.get(header) != 1
                        || !new String(data.array(), header + 1, 6, StandardCharsets.US_ASCII).equals("vorbis")) {
                    return -1;
                }
                int rate = data.getInt(header + 12);
                int last = data.limit() - 27;
                while (last > 0 && data.getInt(last) != 0x5367674F) {
                    last--;
                }
                return rate <= 0 ? -1 : (int) Math.ceil(data.getLong(last + 6) * 20.0 / rate);
            } catch (IOException | RuntimeException e) {
                return -1;
            }
        }
        return -1;
    }
}
