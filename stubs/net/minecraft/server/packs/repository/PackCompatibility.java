// Stand-in for the host (Minecraft), see README.
package net.minecraft.server.packs.repository;

public enum PackCompatibility { COMPATIBLE }
