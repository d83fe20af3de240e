/*
 * Lists the library tracks in the configured order, each row with an enable checkbox, move up and
 * down buttons, and a preview toggle. Every change goes straight to MusicConfig through
 * setTrackEnabled, setTrackOrder or setAllTracksEnabled. The list is rebuilt after reorders and
 * bulk toggles, and keyboard focus returns to the same track and control. Closing stops any
 * preview and saves the config.
 */
package com.torrenix.custommusicplayer.client.gui;

import com.torrenix.custommusicplayer.MusicConfig;
import com.torrenix.custommusicplayer.client.MusicLibrary;
import com.torrenix.custommusicplayer.client.PlaybackEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class PlaylistScreen extends Screen {

    private final Screen parent;
    /**
     * The 45 px header holds the title and the folder line; the footer is 33 px.
     */
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this, 45, 33);
    private TrackList list;

    public PlaylistScreen(Screen parent) {
        super(Component.translatable("custommusicplayer.playlist.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        LinearLayout header = layout.addToHeader(LinearLayout.vertical().spacing(4));
        header.defaultCellSetting().alignHorizontallyCenter();
        header.addChild(new StringWidget(title, font));
        header.addChild(new StringWidget(Component.translatable("custommusicplayer.playlist.folder",
                MusicLibrary.musicDir().toString()), font));

        // The list is built before the layout is arranged, so its final size comes from
        // repositionElements.
        list = layout.addToContents(new TrackList());

        LinearLayout footer = layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.addChild(Button.builder(Component.translatable("custommusicplayer.playlist.enable_all"),
                button -> setAll(true)).width(100).build());
        footer.addChild(Button.builder(Component.translatable("custommusicplayer.playlist.disable_all"),
                button -> setAll(false)).width(100).build());
        footer.addChild(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(100).build());

        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        // The list is sized after arrangeElements, so it fills the content area between header and
        // footer.
        list.updateSize(width, layout);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // When the library is empty, a centered note is drawn over the empty list.
        if (MusicLibrary.tracks().isEmpty()) {
            graphics.centeredText(font, Component.translatable("custommusicplayer.playlist.empty"),
                    width / 2, height / 2 - 4, 0xFFAAAAAA);
        }
    }

    /**
     * Checkboxes read their state only when built, so the list is rebuilt to show the new state.
     */
    private void setAll(boolean enabled) {
        MusicConfig.setAllTracksEnabled(
                MusicLibrary.tracks().stream().map(MusicLibrary.MusicTrack::fileName).toList(), enabled);
        list.rebuild();
    }

    @Override
    public void onClose() {
        PlaybackEngine.stopPreview(); // Do not keep previewing after the screen closes.
        MusicConfig.save();
        minecraft.gui.setScreen(parent);
    }

    /**
     * Each row is 24 px high, holding 20 px controls.
     */
    private final class TrackList extends ContainerObjectSelectionList<TrackList.TrackEntry> {

        TrackList() {
            super(PlaylistScreen.this.minecraft, PlaylistScreen.this.width,
                    PlaylistScreen.this.layout.getContentHeight(), PlaylistScreen.this.layout.getHeaderHeight(), 24);
            rebuild();
        }

        void rebuild() {
            // Entries are recreated, so focus is remembered by file name and by the index of the
            // focused control.
            String focusedFile = null;
            int focusedChild = -1;
            if (getFocused() instanceof TrackEntry oldEntry) {
                focusedFile = oldEntry.track.fileName();
                focusedChild = oldEntry.children().indexOf(oldEntry.getFocused());
            }
            clearEntries();
            TrackEntry refocus = null;
            for (MusicLibrary.MusicTrack track : MusicLibrary.orderedTracks()) {
                TrackEntry entry = new TrackEntry(track);
                addEntry(entry);
                if (track.fileName().equals(focusedFile)) {
                    refocus = entry;
                }
            }
            // If the track is gone, focus is cleared; otherwise it returns to the same control.
            // For example, a focused down button of track b (index 2) is focused again after b
            // moves, so repeated presses keep moving b.
            if (focusedFile != null) {
                setFocused(refocus);
                if (refocus != null && focusedChild >= 0) {
                    refocus.setFocused(refocus.children().get(focusedChild));
                }
            }
            refreshScrollAmount();
        }

        @Override
        public int getRowWidth() {
            return 340;
        }

        private final class TrackEntry extends ContainerObjectSelectionList.Entry<TrackEntry> {

            private final MusicLibrary.MusicTrack track;
            private final Checkbox enabledBox;
            private final Button upButton;
            private final Button downButton;
            private final Button playButton;

            TrackEntry(MusicLibrary.MusicTrack track) {
                this.track = track;
                // The checkbox starts checked unless the file is in disabledTracks, and each
                // toggle writes to the config at once.
                this.enabledBox = Checkbox.builder(Component.literal(track.displayName()), font)
                        .selected(!MusicConfig.disabledTracks.contains(track.fileName()))
                        .onValueChange((checkbox, value) -> MusicConfig.setTrackEnabled(track.fileName(), value))
                        .maxWidth(220)
                        .build();
                // Up uses delta -1, toward the start of the order.
                this.upButton = Button.builder(Component.literal("\u2191"), button -> move(-1))
                        .bounds(0, 0, 20, 20).build();
                this.downButton = Button.builder(Component.literal("\u2193"), button -> move(1))
                        .bounds(0, 0, 20, 20).build();
                this.playButton = Button.builder(Component.literal("\u25B6"), button -> togglePreview())
                        .bounds(0, 0, 20, 20).build();
            }

            /**
             * Takes the current order afresh each time and swaps the track with its neighbour. For
             * order [a, b, c], moving c up gives index 2 and target 1, so the result is [a, c, b].
             * A first track moved up, a last track moved down, or an unknown file changes nothing.
             */
            private void move(int delta) {
                List<String> order = new ArrayList<>(MusicLibrary.orderedTracks().stream()
                        .map(MusicLibrary.MusicTrack::fileName).toList());
                int index = order.indexOf(track.fileName());
                int target = index + delta;
                if (index < 0 || target < 0 || target >= order.size()) {
                    return;
                }
                Collections.swap(order, index, target);
                MusicConfig.setTrackOrder(order);
                rebuild();
            }

            private void togglePreview() {
                // Clicking the preview control on a previewing track stops it; any other track
                // starts a new preview, which playPreview makes replace the old one.
                if (PlaybackEngine.isPreviewing(track)) {
                    PlaybackEngine.stopPreview();
                } else {
                    PlaybackEngine.playPreview(track);
                }
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Positions are worked out every frame because rows scroll. Controls sit
                // right-aligned from the scroll bar, 20 px wide with 4 px gaps: play at right -
                // 20, down at right - 44, up at right - 68.
                int buttonY = getContentY();
                int right = TrackList.this.scrollBarX() - 10;
                playButton.setPosition(right - 20, buttonY);
                downButton.setPosition(right - 44, buttonY);
                upButton.setPosition(right - 68, buttonY);
                enabledBox.setPosition(getContentX(), buttonY + 1);
                // The icon switches to a stop square while this track is previewing.
                playButton.setMessage(Component.literal(PlaybackEngine.isPreviewing(track) ? "\u25A0" : "\u25B6"));

                enabledBox.extractRenderState(graphics, mouseX, mouseY, partialTick);
                upButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
                downButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
                playButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // This order fixes the child indices that rebuild restores focus by: checkbox 0,
                // up 1, down 2, play 3.
                return List.of(enabledBox, upButton, downButton, playButton);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return List.of(enabledBox, upButton, downButton, playButton);
            }
        }
    }
}
