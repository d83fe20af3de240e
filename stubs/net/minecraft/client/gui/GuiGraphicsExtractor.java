// Stand-in for the host (Minecraft), see README: collects the texts of one frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    private record Text(int x, int y, String text) {
    }

    private final List<Text> texts = new ArrayList<>();

    public void text(Font font, Component text, int x, int y, int color) {
        texts.add(new Text(x, y, text.getString()));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    /** The frame: a line per y (texts less than 5 pixels apart share it), top to bottom, its texts left to right. */
    public List<String> lines() {
        List<List<Text>> lines = new ArrayList<>();
        for (Text text : texts.stream().sorted(Comparator.comparingInt(Text::y)).toList()) {
            if (lines.isEmpty() || text.y() - lines.get(lines.size() - 1).get(0).y() > 4) {
                lines.add(new ArrayList<>());
            }
            lines.get(lines.size() - 1).add(text);
        }
        return lines.stream()
                .map(line -> line.stream().sorted(Comparator.comparingInt(Text::x)).map(Text::text)
                        .collect(Collectors.joining("  ")))
                .toList();
    }
}
