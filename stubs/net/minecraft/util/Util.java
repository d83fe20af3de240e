// Stand-in for the host (Minecraft), see README.
package net.minecraft.util;

import java.nio.file.Path;

public final class Util {
    private static final Platform PLATFORM = new Platform();

    private Util() {
    }

    public static Platform getPlatform() {
        return PLATFORM;
    }

    public static final class Platform {
        /** Opens the folder in the system's file manager. */
        public void openPath(Path path) {
            System.out.println("[open] " + path);
        }
    }
}
