/*
 * Registers the client config spec and rebakes the MusicConfig snapshot whenever Forge loads or
 * reloads that config. It hands off to ClientSetup only on the client distribution, so a dedicated
 * server never touches the client classes.
 */
package com.torrenix.custommusicplayer;

import com.torrenix.custommusicplayer.client.ClientSetup;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(CustomMusicPlayer.MODID)
public final class CustomMusicPlayer {
    public static final String MODID = "custommusicplayer";

    public CustomMusicPlayer(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();

        context.registerConfig(ModConfig.Type.CLIENT, MusicConfig.SPEC);
        // Both loading and reloading must rebake; otherwise the volatile snapshot would keep its
        // defaults, or stale values after the file is edited.
        ModConfigEvent.Loading.getBus(modBus).addListener(event -> MusicConfig.bake());
        ModConfigEvent.Reloading.getBus(modBus).addListener(event -> MusicConfig.bake());

        // Entirely client-side: register client hooks only on the client distribution.
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.init(context);
        }
    }
}
