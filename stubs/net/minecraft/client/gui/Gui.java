// Stand-in for the host (Minecraft), see README: the window's screen, overlay and hud.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Gui {
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;

    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Overlay overlay;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Overlay overlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Always a fixed 427 by 240 area here, unlike Minecraft, which passes the window's
            // scaled size.
            screen.init(minecraft, WIDTH, HEIGHT);
        }
    }

    public static final class Hud {
        public void setOverlayMessage(Component message, boolean animate) {
            System.out.println("[hud] " + message.getString());
        }
    }
}
