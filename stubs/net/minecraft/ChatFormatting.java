// Stand-in for the host (Minecraft), see README.
package net.minecraft;

public enum ChatFormatting { RED }
