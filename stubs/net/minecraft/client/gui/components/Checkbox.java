// Stand-in for the host (Minecraft), see README: drawn "[x] label" or "[ ] label"; a press toggles it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class Checkbox extends AbstractWidget {
    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(int width, Component message, boolean selected, OnValueChange onValueChange) {
        super(0, 0, width, 20, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(null, Component.literal((selected ? "[x] " : "[ ] ") + getMessage().getString()),
                getX(), getY() + (height - 8) / 2, 0xFFFFFFFF);
    }

    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static final class Builder {
        private final Component message;
        private final Font font;
        private boolean selected;
        private OnValueChange onValueChange = (checkbox, value) -> { };
        private int maxWidth = Integer.MAX_VALUE;

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Checkbox build() {
            // Minecraft draws a square sprite box beside the label; this stub has no box, so its
            // width is the label width plus a fixed 24 pixels, capped at maxWidth.
            return new Checkbox(Math.min(maxWidth, font.width(message) + 24), message, selected, onValueChange);
        }
    }
}
