/*
 * Lists the four HUD panels the editor positions, each with an id string and the Russian label
 * drawn on its editor box and its settings heading.
 */
package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
enum HudPanel {
	EFFECTS("effects", "ЭФФЕКТЫ"),
	ARMOR("armor", "БРОНЯ"),
	INVENTORY("inventory", "ИНВЕНТАРЬ"),
	WEAPONS("weapons", "ОРУЖИЕ");

	final String id;
	final String displayName;

	HudPanel(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	String id() {
		return id;
	}

	String displayName() {
		return displayName;
	}
}
