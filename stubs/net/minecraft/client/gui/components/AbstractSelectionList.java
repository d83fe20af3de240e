// Stand-in for the host (Minecraft), see README: rows of entries, each in its content box (no scrolling).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private GuiEventListener focused;
    private E selected;

    protected AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    public final List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
    }

    public GuiEventListener getFocused() {
        return focused;
    }

    public void setFocused(GuiEventListener focused) {
        this.focused = focused;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E selected) {
        this.selected = selected;
    }

    public int getRowWidth() {
        return 220;
    }

    private int rowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    protected int scrollBarX() {
        return rowLeft() + getRowWidth() + 6;
    }

    /** Nothing to do: the stand-in draws every row. */
    protected void refreshScrollAmount() {
    }

    public void updateSize(int width, HeaderAndFooterLayout layout) {
        this.width = width;
        this.height = layout.getContentHeight();
        setPosition(0, layout.getHeaderHeight());
    }

    /** Draws every row, the selected one marked with ">". */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < children.size(); i++) {
            E entry = children.get(i);
            entry.x = rowLeft();
            entry.y = getY() + 4 + i * itemHeight;
            entry.width = getRowWidth();
            entry.height = itemHeight - 4;
            if (entry == selected) {
                // Minecraft marks the selected row with an outlined box behind it, not with a ">"
                // text.
                graphics.text(null, Component.literal(">"), entry.x - 10, entry.getContentYMiddle() - 4, 0xFFFFFFFF);
            }
            // hovered is always false here, while Minecraft passes whether the mouse is over the
            // row.
            entry.extractContent(graphics, mouseX, mouseY, false, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        int x;
        int y;
        int width;
        int height;

        public int getContentX() {
            return x;
        }

        public int getContentY() {
            return y;
        }

        public int getContentWidth() {
            return width;
        }

        public int getContentYMiddle() {
            return y + height / 2;
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered,
                float partialTick);
    }
}
