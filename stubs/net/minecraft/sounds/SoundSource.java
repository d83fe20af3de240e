// Stand-in for the host (Minecraft), see README.
package net.minecraft.sounds;

public enum SoundSource { MUSIC }
