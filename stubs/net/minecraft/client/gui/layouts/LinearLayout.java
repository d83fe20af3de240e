// Stand-in for the host (Minecraft), see README: children top to bottom or left to right.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import net.minecraft.client.gui.components.AbstractWidget;

public final class LinearLayout implements LayoutElement {
    private final boolean vertical;
    private final List<LayoutElement> children = new ArrayList<>();
    private final Settings settings = new Settings();
    private int spacing;

    private LinearLayout(boolean vertical) {
        this.vertical = vertical;
    }

    public static LinearLayout vertical() {
        return new LinearLayout(true);
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(false);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public Settings defaultCellSetting() {
        return settings;
    }

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void setPosition(int x, int y) {
        // Lays out every child on each call. In Minecraft, setPosition only shifts children that
        // arrangeElements has already placed, and this class has no arrangeElements.
        int width = getWidth();
        for (LayoutElement child : children) {
            if (vertical) {
                child.setPosition(settings.centered ? x + (width - child.getWidth()) / 2 : x, y);
                y += child.getHeight() + spacing;
            } else {
                child.setPosition(x, y);
                x += child.getWidth() + spacing;
            }
        }
    }

    @Override
    public int getWidth() {
        return vertical ? children.stream().mapToInt(LayoutElement::getWidth).max().orElse(0) : length(LayoutElement::getWidth);
    }

    @Override
    public int getHeight() {
        return vertical ? length(LayoutElement::getHeight) : children.stream().mapToInt(LayoutElement::getHeight).max().orElse(0);
    }

    private int length(ToIntFunction<LayoutElement> size) {
        return children.stream().mapToInt(size).sum() + spacing * Math.max(0, children.size() - 1);
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(child -> child.visitWidgets(visitor));
    }

    public static final class Settings {
        private boolean centered;

        public Settings alignHorizontallyCenter() {
            centered = true;
            return this;
        }
    }
}
