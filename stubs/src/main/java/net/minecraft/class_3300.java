// Stand-in for Minecraft's ResourceManager: nothing is read through it here.
package net.minecraft;

public interface class_3300 {
}
