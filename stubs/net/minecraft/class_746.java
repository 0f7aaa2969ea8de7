// Stand-in for Minecraft's client player: effects, armor, inventory, health and hunger, which the
// stand-in host fills.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_746 {
    /** Active effects by effect id. */
    public final Map<String, class_1293> effects = new LinkedHashMap<>();
    public final Map<class_1304, class_1799> armor = new EnumMap<>(class_1304.class);
    public final class_1661 inventory = new class_1661();
    public final class_1702 hunger = new class_1702();
    public float health = 20;
    public float maxHealth = 20;

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public class_1799 method_6118(class_1304 slot) {
        return armor.getOrDefault(slot, class_1799.field_8037);
    }

    /** The selected hotbar slot, which is always slot 0 here. */
    public class_1799 method_6047() {
        return inventory.method_5438(0);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public class_1702 method_7344() {
        return hunger;
    }
}
