/*
 * Runs all client music playback: playlist tracks, custom tracks swapped in for vanilla music
 * events, and previews started from the playlist screen. tick does upkeep on the preview and the
 * replacement first. Then, only in playlist mode with no preview running, it watches the current
 * track, or it waits out the cooldown and the gap and starts the next one. Every started instance
 * must be reported through onStreamStarted before its timeout runs out. Otherwise its file name
 * goes into brokenFiles, and playablePlaylist and playableByFileName skip it until
 * onLibraryRefreshed clears the set. All state is static and shared by the tick path, the sound
 * event hook and the screen calls.
 */
package com.torrenix.custommusicplayer.client;

import com.torrenix.custommusicplayer.MusicConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;

/**
 * The playback brain. All sound decisions flow through here.
 *
 * Three things can be tracked:
 * - {@link #current} — a playlist track, started directly through the {@link SoundManager}.
 * - {@link #replacement} — a custom track substituting a specific vanilla music event,
 *   injected into the {@link PlaySoundEvent} in place of the vanilla sound.
 * - {@link #preview} — a track played from the playlist screen.
 *
 * Custom track instances are ignored by {@link #onPlaySound}, so the mechanisms cannot fight
 * over the same sound.
 */
public final class PlaybackEngine {

    /**
     * While this count runs, a confirmed current track is treated as still playing without asking
     * the sound manager. At 20 ticks per second that is 2 seconds.
     */
    private static final int GRACE_TICKS = 40;
    /**
     * How long a started instance may go without onStreamStarted before its file is marked broken:
     * 100 ticks, or 5 seconds.
     */
    private static final int CONFIRM_TIMEOUT_TICKS = 100;
    /**
     * The back-off after every candidate fails to start, which is 10 seconds.
     */
    private static final int ALL_FAILED_COOLDOWN_TICKS = 200;
    private static final Random RANDOM = new Random();

    /** Instances whose audio stream has really opened. */
    private static final Set<SoundInstance> confirmedStreams = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** File names that failed to stream. Cleared on library reload. */
    private static final Set<String> brokenFiles = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Only startTrack sets this, and only stopCurrent or a natural finish in tick clears it.
     */
    private static CustomTrackSoundInstance current;
    /**
     * Set together with replacementSourceId in onPlaySound and cleared together in
     * clearReplacement.
     */
    private static CustomTrackSoundInstance replacement;
    /**
     * The identifier string of the vanilla sound that the replacement stands in for.
     */
    private static String replacementSourceId;
    private static CustomTrackSoundInstance preview;

    /**
     * These counters count down once per tick while their instance is unconfirmed, starting from
     * CONFIRM_TIMEOUT_TICKS.
     */
    private static int currentConfirmTicks;
    private static int replacementConfirmTicks;
    private static int previewConfirmTicks;
    private static int graceTicks;
    /**
     * Silence after a finished track, equal to gapSeconds * 20, so 5 seconds gives 100 ticks;
     * starting a track or a broken stream resets it to 0.
     */
    private static int gapTicks;
    private static int retryCooldown;
    /**
     * The file last started by the playlist, used by playNext to avoid a repeat or to continue in
     * order; the stop helpers leave it set.
     */
    private static String lastFileName;

    private PlaybackEngine() {
    }

    /**
     * Every countdown here is in ticks, so this expects one call per client tick.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Wait while a loading overlay is shown.
        if (mc.gui.overlay() != null) {
            return;
        }

        SoundManager sounds = mc.getSoundManager();
        // Preview and replacement upkeep run before the mode check, so they still time out and
        // clear when playlist mode is off.
        tickPreview(sounds);
        tickReplacement(mc, sounds);

        if (MusicConfig.mode != MusicConfig.PlayMode.PLAYLIST) {
            stopCurrent(sounds);
            return;
        }
        // A preview pauses all playlist logic; playPreview has already stopped the current track.
        if (preview != null) {
            return;
        }

        List<MusicLibrary.MusicTrack> playlist = playablePlaylist();
        if (playlist.isEmpty()) {
            stopCurrent(sounds);
            return;
        }

        if (current != null) {
            // The counter starts at 100, so the 100th tick without confirmation brings it to 0 and
            // the file is marked broken; the zeroed gap lets the next tick try another track at
            // once.
            if (!confirmedStreams.contains(current)) {
                if (--currentConfirmTicks > 0) {
                    return; // Stream not opened yet; keep waiting.
                }
                markBroken(current.track);
                stopCurrent(sounds);
                gapTicks = 0;
                return;
            }
            if (graceTicks > 0) {
                graceTicks--;
                return;
            }
            if (sounds.isActive(current)) {
                return; // Still playing normally.
            }
            // Finished on its own — start the post-track silence.
            confirmedStreams.remove(current);
            current = null;
            gapTicks = MusicConfig.gapSeconds * 20;
        }

        // The cooldown and the gap only count down while no track is current, and the cooldown is
        // used up first.
        if (retryCooldown > 0) {
            retryCooldown--;
            return;
        }
        if (gapTicks > 0) {
            gapTicks--;
            return;
        }
        // Only start while vanilla would play music and no level is loading.
        if (mc.getSituationalMusic() == null || mc.gui.screen() instanceof LevelLoadingScreen) {
            return;
        }

        playNext(mc, sounds, playlist);
    }

    /**
     * The same confirmation timeout as the playlist applies; a natural end only clears preview, so
     * tick can resume the playlist in this same call.
     */
    private static void tickPreview(SoundManager sounds) {
        if (preview == null) {
            return;
        }
        if (!confirmedStreams.contains(preview)) {
            if (--previewConfirmTicks > 0) {
                return;
            }
            markBroken(preview.track);
            stopPreview();
        } else if (!sounds.isActive(preview)) {
            confirmedStreams.remove(preview);
            preview = null;
        }
    }

    /**
     * Ends the replacement when the mode leaves REPLACE, when its stream never confirms, or when
     * it finishes. It also ends it when vanilla now wants a different situational track that
     * replaces current music, compared by location string against replacementSourceId.
     */
    private static void tickReplacement(Minecraft mc, SoundManager sounds) {
        if (replacement == null) {
            return;
        }
        if (MusicConfig.mode != MusicConfig.PlayMode.REPLACE) {
            stopReplacement(sounds);
            return;
        }
        if (!confirmedStreams.contains(replacement)) {
            if (--replacementConfirmTicks > 0) {
                return;
            }
            markBroken(replacement.track);
            stopReplacement(sounds);
        } else if (!sounds.isActive(replacement)) {
            clearReplacement();
        } else {
            // Vanilla has switched to a different situational track that replaces current music.
            Music situational = mc.getSituationalMusic();
            if (situational != null
                    && situational.replaceCurrentMusic()
                    && !situational.sound().value().location().toString().equals(replacementSourceId)) {
                stopReplacement(sounds);
            }
        }
    }

    /**
     * Builds a candidate order and tries each candidate until one starts.
     */
    private static void playNext(Minecraft mc, SoundManager sounds, List<MusicLibrary.MusicTrack> playlist) {
        List<MusicLibrary.MusicTrack> candidates = new ArrayList<>(playlist);
        if (MusicConfig.shuffle) {
            // With shuffle on, the last file is dropped only when more than one track remains, so
            // a single-track playlist can still repeat.
            if (candidates.size() > 1 && lastFileName != null) {
                candidates.removeIf(t -> t.fileName().equals(lastFileName));
            }
            Collections.shuffle(candidates, RANDOM);
        } else if (lastFileName != null) {
            // Continue in order: start at the track after the one that ended.
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).fileName().equals(lastFileName)) {
                    // For example, with playlist [a, b, c, d] and last file b at i = 1, rotating
                    // by -2 gives [c, d, a, b], so c is tried first and b last. If the last file
                    // is not found, the order starts from the top.
                    Collections.rotate(candidates, -(i + 1));
                    break;
                }
            }
        }

        // Stop vanilla music before starting a playlist track.
        mc.getMusicManager().stopPlaying();

        for (MusicLibrary.MusicTrack track : candidates) {
            if (startTrack(mc, sounds, track)) {
                return;
            }
        }
        // Every candidate failed to start. Back off before retrying.
        retryCooldown = ALL_FAILED_COOLDOWN_TICKS;
    }

    /** @return true if playback started successfully */
    private static boolean startTrack(Minecraft mc, SoundManager sounds, MusicLibrary.MusicTrack track) {
        // A missing file is marked broken, but a NOT_STARTED result only skips the track for this
        // attempt.
        if (!Files.isRegularFile(track.file())) {
            markBroken(track);
            return false;
        }
        CustomTrackSoundInstance instance = new CustomTrackSoundInstance(track);
        if (sounds.play(instance) == SoundEngine.PlayResult.NOT_STARTED) {
            return false;
        }
        current = instance;
        lastFileName = track.fileName();
        currentConfirmTicks = CONFIRM_TIMEOUT_TICKS;
        graceTicks = GRACE_TICKS;
        gapTicks = 0;
        // The now-playing message is shown only while a player exists, so it never appears on
        // menus.
        if (MusicConfig.showNowPlaying && mc.player != null) {
            mc.gui.hud.setOverlayMessage(Component.translatable("custommusicplayer.now_playing", track.displayName()), false);
        }
        return true;
    }

    // ---- forge event hooks ----

    public static void onPlaySound(PlaySoundEvent event) {
        // Custom instances are skipped so the engine's own tracks are never swallowed or replaced
        // by this hook.
        SoundInstance sound = event.getSound();
        if (sound == null || sound instanceof CustomTrackSoundInstance) {
            return;
        }
        if (sound.getSource() != SoundSource.MUSIC) {
            return;
        }
        // While a preview plays, every other music sound is silenced.
        if (preview != null) {
            event.setSound(null);
            return;
        }
        switch (MusicConfig.mode) {
            case PLAYLIST -> {
                // Swallow vanilla music while the playlist is active (there are tracks to play).
                if (!playablePlaylist().isEmpty()) {
                    event.setSound(null);
                }
            }
            case REPLACE -> {
                String incomingId = sound.getIdentifier().toString();
                // Replacements are looked up by the vanilla sound identifier; an unmapped event
                // plays unchanged.
                String target = MusicConfig.replacements.get(incomingId);
                if (target == null) {
                    return;
                }
                SoundManager sounds = Minecraft.getInstance().getSoundManager();
                if (replacement != null && incomingId.equals(replacementSourceId) && sounds.isActive(replacement)) {
                    // Same event again while its replacement still plays — swallow it.
                    event.setSound(null);
                    return;
                }
                // Any older replacement is stopped before the new event is handled, even when no
                // custom track is found and vanilla then plays.
                stopReplacement(sounds);
                if (target.equals(MusicConfig.TARGET_SILENCE)) {
                    event.setSound(null);
                    return;
                }
                MusicLibrary.MusicTrack track = target.equals(MusicConfig.TARGET_RANDOM)
                        ? pickRandom(playablePlaylist())
                        : playableByFileName(target);
                if (track == null) {
                    return;
                }
                CustomTrackSoundInstance instance = new CustomTrackSoundInstance(track);
                // The instance is recorded and its timer started before the event hands it to the
                // sound engine, which then plays it in place of the vanilla sound.
                replacement = instance;
                replacementSourceId = incomingId;
                replacementConfirmTicks = CONFIRM_TIMEOUT_TICKS;
                event.setSound(instance);
            }
            default -> {
            }
        }
    }

    public static void onStreamStarted(SoundInstance instance) {
        if (instance instanceof CustomTrackSoundInstance) {
            // Only custom instances are recorded, since only they are tracked for confirmation.
            confirmedStreams.add(instance);
        }
    }

    // ---- helpers ----

    private static List<MusicLibrary.MusicTrack> playablePlaylist() {
        List<MusicLibrary.MusicTrack> enabled = MusicLibrary.enabledTracks();
        // With nothing broken, the enabled list itself is returned; otherwise a new list in the
        // same order with broken files removed.
        if (brokenFiles.isEmpty()) {
            return enabled;
        }
        return enabled.stream().filter(t -> !brokenFiles.contains(t.fileName())).toList();
    }

    /**
     * Returns null when the file is broken, unknown or gone from disk, and marks nothing broken
     * itself.
     */
    private static MusicLibrary.MusicTrack playableByFileName(String fileName) {
        if (brokenFiles.contains(fileName)) {
            return null;
        }
        MusicLibrary.MusicTrack track = MusicLibrary.byFileName(fileName).orElse(null);
        return track != null && Files.isRegularFile(track.file()) ? track : null;
    }

    private static MusicLibrary.MusicTrack pickRandom(List<MusicLibrary.MusicTrack> tracks) {
        return tracks.isEmpty() ? null : tracks.get(RANDOM.nextInt(tracks.size()));
    }

    /**
     * Marking goes by file name, so every instance of that file is skipped afterward.
     */
    private static void markBroken(MusicLibrary.MusicTrack track) {
        brokenFiles.add(track.fileName());
    }

    /**
     * Reloaded files get another chance to play.
     */
    static void onLibraryRefreshed() {
        brokenFiles.clear();
    }

    // ---- preview (used by the playlist screen) ----

    public static void playPreview(MusicLibrary.MusicTrack track) {
        Minecraft mc = Minecraft.getInstance();
        SoundManager sounds = mc.getSoundManager();
        stopPreview();
        stopCurrent(sounds);
        stopReplacement(sounds);
        mc.getMusicManager().stopPlaying();
        if (!Files.isRegularFile(track.file())) {
            return;
        }
        CustomTrackSoundInstance instance = new CustomTrackSoundInstance(track);
        if (sounds.play(instance) != SoundEngine.PlayResult.NOT_STARTED) {
            preview = instance;
            previewConfirmTicks = CONFIRM_TIMEOUT_TICKS;
        }
    }

    public static void stopPreview() {
        if (preview != null) {
            Minecraft.getInstance().getSoundManager().stop(preview);
            confirmedStreams.remove(preview);
            preview = null;
        }
    }

    public static boolean isPreviewing(MusicLibrary.MusicTrack track) {
        // Compares by file name, so a new TrackEntry for the same track still matches.
        return preview != null && preview.track.fileName().equals(track.fileName());
    }

    /**
     * Preview comes first, then the playlist track, then the replacement.
     */
    public static String currentTrackName() {
        if (preview != null) {
            return preview.track.displayName();
        }
        if (current != null) {
            return current.track.displayName();
        }
        if (replacement != null) {
            return replacement.track.displayName();
        }
        return null;
    }

    public static void onSettingsChanged() {
        // Other modes need no action here, because the next tick stops anything that no longer
        // fits.
        if (MusicConfig.mode == MusicConfig.PlayMode.PLAYLIST) {
            // Stop vanilla music so the playlist can take over.
            Minecraft.getInstance().getMusicManager().stopPlaying();
        }
    }

    /**
     * Leaves brokenFiles, lastFileName and the counters as they are.
     */
    public static void stopAll() {
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        stopPreview();
        stopCurrent(sounds);
        stopReplacement(sounds);
    }

    private static void stopCurrent(SoundManager sounds) {
        if (current != null) {
            sounds.stop(current);
            confirmedStreams.remove(current);
            current = null;
        }
    }

    private static void stopReplacement(SoundManager sounds) {
        if (replacement != null) {
            sounds.stop(replacement);
            clearReplacement();
        }
    }

    /**
     * Also used when the replacement ended by itself, where no stop call is needed.
     */
    private static void clearReplacement() {
        if (replacement != null) {
            confirmedStreams.remove(replacement);
        }
        replacement = null;
        replacementSourceId = null;
    }
}
