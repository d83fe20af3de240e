/*
 * Serves the scanned .ogg files and an in-memory sounds.json as a resource pack under the mod's
 * namespace. repositorySource rescans the folder each time the game collects packs. Each open
 * builds a fresh instance that captures the current tracks: the sounds.json bytes, plus a map from
 * each track's oggFileId to a supplier that reads the file. getResource, listResources and
 * getNamespaces answer only for client resources in that namespace.
 */
package com.torrenix.custommusicplayer.client;

import com.torrenix.custommusicplayer.CustomMusicPlayer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackCompatibility;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.flag.FeatureFlagSet;

import org.jspecify.annotations.Nullable;

/**
 * A built-in pack that exposes the user's .ogg files as {@code custommusicplayer}
 * sound events. The {@code sounds.json} mapping is generated in memory. The pack
 * is marked hidden and added to the TOP position.
 */
public final class CustomMusicPack implements PackResources {
    private static final String PACK_ID = "custommusicplayer_tracks";

    private static final PackLocationInfo LOCATION = new PackLocationInfo(
            PACK_ID,
            Component.literal("Custom Music Player"),
            PackSource.DEFAULT,
            Optional.empty());

    private static final Pack.Metadata METADATA = new Pack.Metadata(
            Component.literal("Custom Music Player tracks"),
            PackCompatibility.COMPATIBLE,
            FeatureFlagSet.of(),
            List.of(),
            true); // hidden

    private static final PackSelectionConfig SELECTION = new PackSelectionConfig(true, Pack.Position.TOP, false);

    private final byte[] soundsJson;
    private final Map<Identifier, IoSupplier<InputStream>> resources = new HashMap<>();

    private CustomMusicPack() {
        // Built once per instance, so later rescans do not change what an open pack serves; only a
        // newly opened pack picks up new files.
        this.soundsJson = MusicLibrary.generateSoundsJson().getBytes(StandardCharsets.UTF_8);
        for (MusicLibrary.MusicTrack track : MusicLibrary.tracks()) {
            // Keys look like custommusicplayer:sounds/tracks/track_1.ogg, which is where the sound
            // system looks for the sounds.json name custommusicplayer:tracks/track_1.
            resources.put(track.oggFileId(), IoSupplier.create(track.file()));
        }
    }

    public static RepositorySource repositorySource() {
        return consumer -> {
            // Rescanning here means each resource reload sees files added to the folder since
            // startup.
            MusicLibrary.refresh();
            consumer.accept(new Pack(
                    LOCATION,
                    new Pack.ResourcesSupplier() {
                        @Override
                        public PackResources openPrimary(PackLocationInfo location) {
                            // Each open returns a new instance, so it reflects the library as it
                            // was just scanned.
                            return new CustomMusicPack();
                        }

                        @Override
                        public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
                            return new CustomMusicPack();
                        }
                    },
                    METADATA,
                    SELECTION));
        };
    }

    @Override
    public @Nullable IoSupplier<InputStream> getRootResource(String... path) {
        // The pack exposes no root files; its description and compatibility come from the METADATA
        // passed to Pack instead.
        return null;
    }

    @Override
    public @Nullable IoSupplier<InputStream> getResource(PackType type, Identifier location) {
        if (type != PackType.CLIENT_RESOURCES || !location.getNamespace().equals(CustomMusicPlayer.MODID)) {
            return null;
        }
        // sounds.json is not in the track map, so it is matched first; the supplier opens a new
        // stream over the same byte array on every call.
        if (location.getPath().equals("sounds.json")) {
            return () -> new ByteArrayInputStream(soundsJson);
        }
        // Any other path that is not a track file yields null, meaning this pack does not have it.
        return resources.get(location);
    }

    @Override
    public void listResources(PackType type, String namespace, String directory, ResourceOutput output) {
        if (type != PackType.CLIENT_RESOURCES || !namespace.equals(CustomMusicPlayer.MODID)) {
            return;
        }
        // Normalizing to a trailing slash makes "sounds" match "sounds/tracks/x.ogg" but not a
        // sibling such as "soundsx/x.ogg".
        String prefix = directory.endsWith("/") ? directory : directory + "/";
        resources.forEach((id, supplier) -> {
            // Only track files are enumerated; sounds.json is reachable through getResource but is
            // never listed.
            if (id.getPath().startsWith(prefix)) {
                output.accept(id, supplier);
            }
        });
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? Set.of(CustomMusicPlayer.MODID) : Set.of();
    }

    @Override
    public <T> @Nullable T getMetadataSection(MetadataSectionType<T> metadataSerializer) {
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return LOCATION;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    /**
     * Nothing to release: suppliers open their streams per request, and everything else is held in
     * memory.
     */
    @Override
    public void close() {
    }
}
