// Stand-in for the host (Minecraft), see README: something the narrator could read (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
