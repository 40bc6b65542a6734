// Stand-in for Minecraft 1.21.1's ChatFormatting: the formats MileRex uses.
package net.minecraft;

public enum ChatFormatting {
    WHITE, GRAY, GREEN, AQUA, YELLOW, GOLD, RED, DARK_RED, BOLD
}
