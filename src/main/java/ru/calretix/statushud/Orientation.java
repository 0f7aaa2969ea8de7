/*
 * Horizontal or vertical layout, each with an id and a Russian label; fromId finds the match by id
 * and returns HORIZONTAL for an unknown or null id.
 */
package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
enum Orientation {
	HORIZONTAL("horizontal", "Горизонтально"),
	VERTICAL("vertical", "Вертикально");

	final String id;
	final String displayName;

	Orientation(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	static Orientation fromId(String id) {
		for (Orientation value : values()) {
			if (value.id.equals(id)) return value;
		}
		return HORIZONTAL;
	}
}
