// Stand-in for the host (Minecraft), see README.
package net.minecraft.network.chat;

public final class CommonComponents {
    /**
     * Literal here; Minecraft's are translatable.
     */
    public static final Component GUI_DONE = Component.literal("Done");
    public static final Component GUI_CANCEL = Component.literal("Cancel");
    public static final Component OPTION_ON = Component.literal("ON");
    public static final Component OPTION_OFF = Component.literal("OFF");

    private CommonComponents() {
    }
}
