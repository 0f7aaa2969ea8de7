/*
 * Top-left pixel coordinates of a HUD panel; each drag step stores a new instance.
 */
package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
record PanelPosition(int x, int y) {
}
