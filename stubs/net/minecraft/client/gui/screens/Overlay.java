// Stand-in for the host (Minecraft), see README: the loading overlay shown during a resource reload.
package net.minecraft.client.gui.screens;

public final class Overlay {
}
