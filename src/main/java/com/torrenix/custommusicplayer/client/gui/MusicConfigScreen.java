/*
 * Shows the settings screen. Each control writes a config entry, calls MusicConfig.bake, and for
 * the mode also calls PlaybackEngine.onSettingsChanged. A status line is refreshed each tick with
 * the playing track or the library size. Reload stops all playback, reloads resource packs and
 * then opens a fresh copy of this screen. Closing saves the config and returns to the parent
 * screen.
 */
package com.torrenix.custommusicplayer.client.gui;

import com.torrenix.custommusicplayer.MusicConfig;
import com.torrenix.custommusicplayer.client.MusicLibrary;
import com.torrenix.custommusicplayer.client.PlaybackEngine;

import java.util.Locale;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public final class MusicConfigScreen extends Screen {

    /**
     * Two half-width widgets plus the 8 px row spacing fill one full row: 150 + 8 + 150 = 308.
     */
    private static final int ROW_WIDTH = 308;
    private static final int HALF_WIDTH = 150;

    private final Screen parent;
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    private StringWidget statusLine;

    public MusicConfigScreen(Screen parent) {
        super(Component.translatable("custommusicplayer.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        layout.addTitleHeader(title, font);

        LinearLayout content = layout.addToContents(LinearLayout.vertical().spacing(4));
        content.defaultCellSetting().alignHorizontallyCenter();

        // The button starts on MusicConfig.mode and cycles through every PlayMode, with names from
        // translation keys built from the lower-cased enum name.
        content.addChild(CycleButton.builder(
                mode -> Component.translatable("custommusicplayer.mode." + mode.name().toLowerCase(Locale.ROOT)),
                MusicConfig.mode)
                .withValues(MusicConfig.PlayMode.values())
                .create(0, 0, ROW_WIDTH, 20, Component.translatable("custommusicplayer.config.mode"),
                        (button, value) -> {
                            MusicConfig.MODE.set(value);
                            MusicConfig.bake();
                            // Switching to playlist mode stops vanilla music at once instead of
                            // waiting for the next tick.
                            PlaybackEngine.onSettingsChanged();
                        }));

        LinearLayout playbackRow = content.addChild(LinearLayout.horizontal().spacing(8));
        playbackRow.addChild(CycleButton.onOffBuilder(MusicConfig.shuffle)
                .create(0, 0, HALF_WIDTH, 20, Component.translatable("custommusicplayer.config.shuffle"),
                        (button, value) -> {
                            MusicConfig.SHUFFLE.set(value);
                            MusicConfig.bake();
                        }));
        playbackRow.addChild(new GapSlider());

        LinearLayout screensRow = content.addChild(LinearLayout.horizontal().spacing(8));
        screensRow.addChild(Button.builder(Component.translatable("custommusicplayer.config.playlist"),
                        button -> minecraft.gui.setScreen(new PlaylistScreen(this)))
                .width(HALF_WIDTH).build());
        screensRow.addChild(Button.builder(Component.translatable("custommusicplayer.config.replacements"),
                        button -> minecraft.gui.setScreen(new ReplacementsScreen(this)))
                .width(HALF_WIDTH).build());

        LinearLayout folderRow = content.addChild(LinearLayout.horizontal().spacing(8));
        folderRow.addChild(Button.builder(Component.translatable("custommusicplayer.config.open_folder"),
                        button -> Util.getPlatform().openPath(MusicLibrary.musicDir()))
                .width(HALF_WIDTH).build());
        folderRow.addChild(Button.builder(Component.translatable("custommusicplayer.config.reload"),
                        button -> reloadMusic())
                .width(HALF_WIDTH).build());

        content.addChild(CycleButton.onOffBuilder(MusicConfig.showNowPlaying)
                .create(0, 0, ROW_WIDTH, 20, Component.translatable("custommusicplayer.config.show_now_playing"),
                        (button, value) -> {
                            MusicConfig.SHOW_NOW_PLAYING.set(value);
                            MusicConfig.bake();
                        }));

        // Kept in a field so tick can replace its text without rebuilding the layout.
        statusLine = content.addChild(new StringWidget(ROW_WIDTH, 20, statusText(), font));

        layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());
        layout.visitWidgets(this::addRenderableWidget);
        // Places the widgets once after they are added; repositionElements does it again when the
        // screen is resized.
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
    }

    @Override
    public void tick() {
        // statusLine is only assigned in init, so tick does nothing before that.
        if (statusLine != null) {
            statusLine.setMessage(statusText());
        }
    }

    private Component statusText() {
        String playing = PlaybackEngine.currentTrackName();
        if (playing != null) {
            return Component.translatable("custommusicplayer.config.status_playing", playing);
        }
        // The count covers every library track, enabled or not.
        return Component.translatable("custommusicplayer.config.status_tracks", MusicLibrary.tracks().size());
    }

    private void reloadMusic() {
        // Playback is stopped before the reload so no custom track keeps running during it.
        PlaybackEngine.stopAll();
        // The callback hops back to the client thread through execute. A new screen is built so
        // the status line and the sub-screens see the reloaded library, while the original parent
        // is kept.
        minecraft.reloadResourcePacks().thenRun(
                () -> minecraft.execute(() -> minecraft.gui.setScreen(new MusicConfigScreen(parent))));
    }

    @Override
    public void onClose() {
        // Control changes only set and bake the config; the file is written here.
        MusicConfig.save();
        minecraft.gui.setScreen(parent);
    }

    /** Silence gap between playlist tracks, 0-300 seconds. */
    private static final class GapSlider extends AbstractSliderButton {

        /**
         * The slider stores a fraction from 0 to 1, which this maximum turns into seconds.
         */
        private static final int MAX_SECONDS = 300;

        GapSlider() {
            // A stored gap of 45 seconds opens the slider at 45 / 300 = 0.15.
            super(0, 0, HALF_WIDTH, 20, Component.empty(), MusicConfig.gapSeconds / (double) MAX_SECONDS);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable("custommusicplayer.config.gap", seconds()));
        }

        @Override
        protected void applyValue() {
            // Writes on every value change, so tick uses the new gap for the next track that
            // finishes.
            MusicConfig.GAP_SECONDS.set(seconds());
            MusicConfig.bake();
        }

        private int seconds() {
            // A slider value of 0.15 gives 0.15 * 300 = 45 seconds, rounded to the nearest whole
            // second.
            return (int) Math.round(value * MAX_SECONDS);
        }
    }
}
