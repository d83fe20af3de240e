// Stand-in for the host (Minecraft), see README.
package net.minecraft.server.packs.metadata;

public interface MetadataSectionType<T> {
}
