// Stand-in for the host (Minecraft), see README: the client's state and its tick.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.event.TickEvent;

public final class Minecraft {
    private static final Music MENU = music("minecraft:music.menu", true);
    private static final Music GAME = music("minecraft:music.game", false);
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public LocalPlayer player;

    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(this);
    private final List<RepositorySource> packSources = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean musicSet;
    private Music music;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Music music(String id, boolean replaceCurrentMusic) {
        return new Music(Holder.direct(new SoundEvent(Identifier.parse(id))), replaceCurrentMusic);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    /** Menu music in the menu, game music in a world, unless {@link #setMusic} chose another or none. */
    public Music getSituationalMusic() {
        if (musicSet) {
            return music;
        }
        // Only these two situations exist in this stub, unlike Minecraft, which also chooses music
        // by dimension, biome, game mode, water and the credits screen.
        return player == null ? MENU : GAME;
    }

    public void setMusic(Music music) {
        this.music = music;
        this.musicSet = true;
    }

    /** Joins a world (a player, the level loading screen) or, with null, goes back to the menu. */
    public void setPlayer(LocalPlayer player) {
        this.player = player;
        this.musicSet = false;
        gui.setScreen(player == null ? null : new LevelLoadingScreen());
    }

    public void addPackSource(RepositorySource source) {
        packSources.add(source);
    }

    /** Finds and opens the packs and rebuilds the sound registry; the overlay stays until the next tick. */
    public CompletableFuture<Void> reloadResourcePacks() {
        gui.setOverlay(new Overlay());
        List<PackResources> packs = new ArrayList<>();
        for (RepositorySource source : packSources) {
            source.loadPacks(pack -> packs.add(pack.open()));
        }
        try {
            // This stub rebuilds the sound registry synchronously inside the call, and only
            // removing the overlay and completing the future wait for the next tick, unlike
            // Minecraft, which reloads resources in the background.
            soundManager.reload(packs);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        execute(() -> {
            gui.setOverlay(null);
            done.complete(null);
        });
        return done;
    }

    /** Runs the task at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        if (gui.screen() != null) {
            gui.screen().tick();
        }
        musicManager.tick();
        soundManager.tick();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }
}
