// Stand-in for the host (Minecraft), see README: a pack found by a RepositorySource.
package net.minecraft.server.packs.repository;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.world.flag.FeatureFlagSet;

public final class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;

    /**
     * The selection config is dropped here, so no pack is marked required or given a fixed
     * position as in Minecraft.
     */
    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public enum Position { TOP, BOTTOM }

    public record Metadata(Component description, PackCompatibility compatibility, FeatureFlagSet requestedFeatures,
            List<String> overlays, boolean isHidden) {
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
