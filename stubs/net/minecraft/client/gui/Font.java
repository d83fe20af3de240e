// Stand-in for the host (Minecraft), see README: every character 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Font {
    public static final int LINE_HEIGHT = 9;

    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
