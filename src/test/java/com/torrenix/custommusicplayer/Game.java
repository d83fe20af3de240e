package com.torrenix.custommusicplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** The mod booted by the launcher in a temporary game folder, once per test class (one JVM each). */
final class Game {
    /**
     * Static, so the folder is made once per JVM when Game is first used, before any test class
     * writes its config into it.
     */
    static final Path DIR = tempDir();
    static final Path MUSIC = DIR.resolve(CustomMusicPlayer.MODID);
    private static Main main;

    private Game() {
    }

    private static Path tempDir() {
        try {
            Path dir = Files.createTempDirectory("cmp");
            // The music folder exists before boot, so tests can write tracks with ogg first.
            Files.createDirectories(dir.resolve(CustomMusicPlayer.MODID));
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Boots with a 1-second track for each name. */
    static void boot(String... tracks) throws Exception {
        for (String track : tracks) {
            ogg(track, 1);
        }
        // run uses main, so boot must come before any command.
        main = Main.boot(CustomMusicPlayer.class, DIR);
    }

    /** An Ogg Vorbis file's headers: the identification header's page, then the last page. */
    static void ogg(String name, int seconds) throws IOException {
        // The first page is a 27-byte header, one lacing byte and the 30-byte Vorbis
        // identification packet. The last page is a bare 27-byte header: 27 + 1 + 30 + 27 = 85.
        ByteBuffer b = ByteBuffer.allocate(85).order(ByteOrder.LITTLE_ENDIAN);
        b.put("OggS".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).put((byte) 2).putLong(0).putInt(1).putInt(0).putInt(0)
                .put((byte) 1).put((byte) 30).put((byte) 1).put("vorbis".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .put((byte) 1).putInt(44100).put(new byte[14])
                .put("OggS".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).put((byte) 4).putLong(44100L * seconds).putInt(1).putInt(1)
                .putInt(0).put((byte) 0);
        Files.write(MUSIC.resolve(name), b.array());
    }

    /** Runs launcher commands and returns what they printed. */
    static String run(String... commands) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) {
                main.command(command);
            }
        } finally {
            // Restored in finally, so a failing command does not leave stdout captured for later
            // tests.
            System.setOut(console);
        }
        // Echoed to the real console so it shows in the test log, as well as being returned.
        console.print(out.toString(StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }
}
