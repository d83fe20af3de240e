// Stand-in for the host (Minecraft), see README.
package net.minecraft.util;

public interface RandomSource {
}
