// Stand-in for Minecraft's render tick counter: only handed to the HUD callback.
package net.minecraft;

public class class_9779 {
}
