// Stand-in for the host (Minecraft), see README: a screen's header, contents and footer.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HeaderAndFooterLayout {
    private final Screen screen;
    private final int headerHeight;
    private final int footerHeight;
    private final LinearLayout header = LinearLayout.vertical();
    private final LinearLayout contents = LinearLayout.vertical();
    private final LinearLayout footer = LinearLayout.vertical();

    public HeaderAndFooterLayout(Screen screen) {
        this(screen, 33, 33);
    }

    public HeaderAndFooterLayout(Screen screen, int headerHeight, int footerHeight) {
        this.screen = screen;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    public void addTitleHeader(Component title, Font font) {
        addToHeader(new StringWidget(title, font));
    }

    public <T extends LayoutElement> T addToHeader(T element) {
        return header.addChild(element);
    }

    public <T extends LayoutElement> T addToContents(T element) {
        return contents.addChild(element);
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        return footer.addChild(element);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getContentHeight() {
        return screen.height - headerHeight - footerHeight;
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        header.visitWidgets(visitor);
        contents.visitWidgets(visitor);
        footer.visitWidgets(visitor);
    }

    /** Header and footer centred in their bands, the contents centred below the header. */
    public void arrangeElements() {
        header.setPosition((screen.width - header.getWidth()) / 2, (headerHeight - header.getHeight()) / 2);
        // Here the contents sit at the top of their band; Minecraft centres them in it.
        contents.setPosition((screen.width - contents.getWidth()) / 2, headerHeight);
        footer.setPosition((screen.width - footer.getWidth()) / 2,
                screen.height - footerHeight + (footerHeight - footer.getHeight()) / 2);
    }
}
