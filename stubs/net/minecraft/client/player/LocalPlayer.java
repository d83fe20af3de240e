// Stand-in for the host (Minecraft), see README: the player, present while in a world.
package net.minecraft.client.player;

public final class LocalPlayer {
}
