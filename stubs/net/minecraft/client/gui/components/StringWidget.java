// Stand-in for the host (Minecraft), see README: a line of text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public final class StringWidget extends AbstractWidget {
    public StringWidget(Component message, Font font) {
        this(font.width(message), Font.LINE_HEIGHT, message, font);
    }

    public StringWidget(int width, int height, Component message, Font font) {
        // The font is ignored here; Minecraft keeps it to draw the text.
        super(0, 0, width, height, message);
    }
}
