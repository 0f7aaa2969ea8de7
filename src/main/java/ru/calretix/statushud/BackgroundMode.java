/*
 * Maps each background choice to a stable text id for the settings file and a label for display,
 * and resolves a stored id back to its constant.
 */
package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
enum BackgroundMode {
    NONE("none", "Без фона"),
    BASIC("basic", "Базовый"),
    COLOR("color", "Цветовой");

    final String id;
    final String displayName;

    BackgroundMode(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    String id() {
        return id;
    }

    String displayName() {
        return displayName;
    }

    /**
     * Unknown or missing ids, including null, fall back to NONE.
     */
    static BackgroundMode fromId(String id) {
        for (BackgroundMode mode : values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        return NONE;
    }
}
