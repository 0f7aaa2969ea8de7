/*
 * Two inventory display modes with ids and labels; fromId maps an id back to its mode and returns
 * NORMAL for an unknown or null id.
 */
package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
enum InventoryMode {
	NORMAL("normal", "Normal"),
	MINI("mini", "Mini");

	final String id;
	final String displayName;

	InventoryMode(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	static InventoryMode fromId(String id) {
		for (InventoryMode value : values()) {
			if (value.id.equals(id)) return value;
		}
		return NORMAL;
	}
}
