// Stand-in for the host (Forge), see README.
package net.minecraftforge.fml.config;

public final class ModConfig {
    public enum Type { CLIENT }

    private ModConfig() {
    }
}
