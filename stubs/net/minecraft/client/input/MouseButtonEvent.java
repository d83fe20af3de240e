// Stand-in for the host (Minecraft), see README: a mouse click at a position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
