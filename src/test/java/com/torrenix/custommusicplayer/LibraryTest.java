/*
 * Checks which files in the music folder become tracks, how they are named and ordered, and what
 * the mod's hidden resource pack serves. Before the mod starts, boot writes one valid track and a
 * file that has the .ogg extension but not Ogg content. Tests run in method-name order and share
 * the folder, so later tests also see the files added by earlier ones, such as Rain.ogg.
 */
package com.torrenix.custommusicplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrenix.custommusicplayer.client.CustomMusicPack;
import com.torrenix.custommusicplayer.client.MusicLibrary;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class)
class LibraryTest {
    @BeforeAll
    static void boot() throws Exception {
        Files.writeString(Game.MUSIC.resolve("notes.ogg"), "not an ogg");
        Game.boot("Sunny Day.ogg");
    }

    private static List<String> names(List<MusicLibrary.MusicTrack> tracks) {
        return tracks.stream().map(MusicLibrary.MusicTrack::fileName).toList();
    }

    @Test
    void modLoads() throws Exception {
        String config = Files.readString(Game.DIR.resolve("config/custommusicplayer-client.toml"));
        // With no config file present, the mod writes its defaults at start: Playlist mode and a 5
        // second gap.
        assertTrue(config.contains("mode = \"PLAYLIST\"") && config.contains("gapSeconds = 5"), config);
        assertTrue(names(MusicLibrary.tracks()).contains("Sunny Day.ogg"));
    }

    @Test
    void eachTrackIsASoundEventOfTheHiddenPackAndReloadRescans() throws Exception {
        // The sound name is the file name lower-cased, with the space turned into an underscore
        // and the extension dropped: "Sunny Day.ogg" gives track.sunny_day.
        assertTrue(Game.run("tick 2").contains("[sound] play custommusicplayer:track.sunny_day"));
        Game.ogg("Rain.ogg", 1);
        // Shuffle never repeats the last track, so the new one plays next.
        String out = Game.run("config", "click Reload tracks", "tick 3", "screen");
        assertTrue(out.contains("[sound] play custommusicplayer:track.rain") && out.contains("Playing: Rain"), out);
        assertEquals(List.of("Rain.ogg", "Sunny Day.ogg"), names(MusicLibrary.tracks()));
    }

    @Test
    void tracksAreOggFilesNamedUniquelyInTheConfiguredOrder() throws Exception {
        // These are two names that differ only by accent and case, an upper-case extension, and
        // the name that trackOrder puts first.
        List<String> mine = List.of("Été Nuit.ogg", "ete nuit.ogg", "LOUD.OGG", "b.ogg");
        for (String name : mine) {
            Game.ogg(name, 1);
        }
        // The copy has the same content under .mp3, so only the extension can keep it out of the
        // library.
        Files.copy(Game.MUSIC.resolve("b.ogg"), Game.MUSIC.resolve("b.mp3"));
        MusicConfig.TRACK_ORDER.set(List.of("b.ogg"));
        MusicConfig.DISABLED_TRACKS.set(List.of("LOUD.OGG"));
        // The settings are baked before the rescan so that the refresh reads the new order and the
        // new disabled list.
        MusicConfig.bake();
        MusicLibrary.refresh();

        List<String> ordered = new ArrayList<>(names(MusicLibrary.orderedTracks()));
        ordered.retainAll(mine);
        // b.ogg leads because trackOrder lists it, and the others follow in the expected order:
        // "ete", "LOUD", "Été".
        assertEquals(List.of("b.ogg", "ete nuit.ogg", "LOUD.OGG", "Été Nuit.ogg"), ordered);
        // A disabled track still shows in orderedTracks and tracks, but not in enabledTracks.
        assertFalse(names(MusicLibrary.enabledTracks()).contains("LOUD.OGG"));
        assertFalse(names(MusicLibrary.tracks()).contains("b.mp3"));
        assertEquals("ete_nuit", MusicLibrary.byFileName("ete nuit.ogg").orElseThrow().soundName());
        // Both names reduce to ete_nuit, so the second one gets a numbered suffix, starting at 2.
        assertEquals("ete_nuit_2", MusicLibrary.byFileName("Été Nuit.ogg").orElseThrow().soundName());
        assertEquals("custommusicplayer:track.loud", MusicLibrary.byFileName("LOUD.OGG").orElseThrow().soundEventId().toString());
    }

    @Test
    void packServesOnlyClientResourcesOfTheModsNamespace() {
        List<PackResources> packs = new ArrayList<>();
        // Each pack the source offers is opened and collected, and only the first one is checked
        // below.
        CustomMusicPack.repositorySource().loadPacks(pack -> packs.add(pack.open()));
        PackResources pack = packs.get(0);
        Identifier sounds = Identifier.fromNamespaceAndPath(CustomMusicPlayer.MODID, "sounds.json");
        assertNotNull(pack.getResource(PackType.CLIENT_RESOURCES, sounds));
        // The pack answers only for client resources in the mod's namespace, and it has no file
        // for a track that is not in the library.
        assertNull(pack.getResource(PackType.SERVER_DATA, sounds));
        assertNull(pack.getResource(PackType.CLIENT_RESOURCES, Identifier.fromNamespaceAndPath("minecraft", "sounds.json")));
        assertNull(pack.getResource(PackType.CLIENT_RESOURCES,
                Identifier.fromNamespaceAndPath(CustomMusicPlayer.MODID, "sounds/tracks/none.ogg")));
        assertTrue(pack.getNamespaces(PackType.SERVER_DATA).isEmpty());
        List<Identifier> listed = new ArrayList<>();
        pack.listResources(PackType.SERVER_DATA, CustomMusicPlayer.MODID, "sounds", (id, supplier) -> listed.add(id));
        pack.listResources(PackType.CLIENT_RESOURCES, "minecraft", "sounds", (id, supplier) -> listed.add(id));
        assertTrue(listed.isEmpty());
        pack.listResources(PackType.CLIENT_RESOURCES, CustomMusicPlayer.MODID, "sounds", (id, supplier) -> listed.add(id));
        // The audio of a track is listed at sounds/tracks/<soundName>.ogg.
        assertTrue(listed.contains(Identifier.fromNamespaceAndPath(CustomMusicPlayer.MODID, "sounds/tracks/sunny_day.ogg")));
    }
}
