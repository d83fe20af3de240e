/*
 * Runs at mod construction on the client. It scans the music folder first, then registers the pack
 * finder, a per-tick hook, two sound hooks that drive PlaybackEngine, and the in-game config
 * screen factory. Because the scan comes before the listeners, the track list is already filled
 * when the first tick or sound event reaches PlaybackEngine.
 */
package com.torrenix.custommusicplayer.client;

import com.torrenix.custommusicplayer.client.gui.MusicConfigScreen;

import net.minecraft.server.packs.PackType;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Client-only wiring, only called on the client distribution. */
public final class ClientSetup {
    private ClientSetup() {
    }

    public static void init(FMLJavaModLoadingContext context) {
        MusicLibrary.init();

        AddPackFindersEvent.BUS.addListener(ClientSetup::onAddPackFinders);
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> PlaybackEngine.tick());
        PlaySoundEvent.BUS.addListener(PlaybackEngine::onPlaySound);
        PlayStreamingSourceEvent.BUS.addListener(event -> PlaybackEngine.onStreamStarted(event.getSound()));

        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> new MusicConfigScreen(parent)));
    }

    private static void onAddPackFinders(AddPackFindersEvent event) {
        // The event also fires for data pack discovery; the track pack is added only for client
        // resources.
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            event.addRepositorySource(CustomMusicPack.repositorySource());
        }
    }
}
