package ru.calretix.statushud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
enum PotionTimeStyle {
    NUMERIC("numeric", "Числовой таймер"),
    BAR("bar", "Шкала");

    final String id;
    final String displayName;

    PotionTimeStyle(String id, String name) {
        this.id = id;
        this.displayName = name;
    }

    /**
     * Unknown or null ids fall back to NUMERIC; matching against id is exact and case-sensitive.
     */
    static PotionTimeStyle fromId(String id) {
        for (PotionTimeStyle x : values()) {
            if (x.id.equals(id)) {
                return x;
            }
        }
        return NUMERIC;
    }
}
