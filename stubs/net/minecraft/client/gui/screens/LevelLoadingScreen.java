// Stand-in for the host (Minecraft), see README: shown for 20 ticks after joining a world.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public final class LevelLoadingScreen extends Screen {
    private int ticks;

    public LevelLoadingScreen() {
        super(Component.literal("Loading terrain..."));
    }

    @Override
    public void tick() {
        // Closes after a fixed 20 ticks; Minecraft closes it once the world is ready.
        if (++ticks >= 20) {
            minecraft.gui.setScreen(null);
        }
    }
}
