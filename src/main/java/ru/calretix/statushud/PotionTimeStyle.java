/*
 * Client-only set of two styles, each pairing a lookup id with a display label.
 */
package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
enum PotionTimeStyle {
    NUMERIC("numeric", "Числовой таймер"),
    BAR("bar", "Шкала");

    final String id;
    final String displayName;

    PotionTimeStyle(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Any unmatched id, including null, falls back to NUMERIC, since equals runs on each
     * constant's own id.
     */
    static PotionTimeStyle fromId(String id) {
        for (PotionTimeStyle value : values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return NUMERIC;
    }
}
