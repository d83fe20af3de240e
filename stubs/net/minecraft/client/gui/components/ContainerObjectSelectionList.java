// Stand-in for the host (Minecraft), see README: a list whose rows hold widgets.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractSelectionList<E> {

    protected ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    /** A click on one of the row's widgets: the row and the widget get focus, the widget is pressed. */
    public void clickChild(E entry, AbstractWidget child, MouseButtonEvent event) {
        setFocused(entry);
        entry.setFocused(child);
        child.onClick(event, false);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> {
        private GuiEventListener focused;

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        public GuiEventListener getFocused() {
            return focused;
        }

        public void setFocused(GuiEventListener focused) {
            this.focused = focused;
        }
    }
}
