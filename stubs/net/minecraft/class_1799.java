// Stand-in for Minecraft's item stack: an item, a count, damage out of a maximum, and a glint flag.
package net.minecraft;

public class class_1799 {
    /** The empty stack holds air, as in the game, so its item has an id too. */
    public static final class_1799 field_8037 = new class_1799(new class_1792(class_2960.method_60655("minecraft", "air")), 0, 0, 0, false);

    private final class_1792 item;
    private final int count;
    private final int damage;
    private final int maxDamage;
    private final boolean glint;

    /** A maxDamage of 0 makes the stack not damageable. */
    public class_1799(class_1792 item, int count, int damage, int maxDamage, boolean glint) {
        this.item = item;
        this.count = count;
        this.damage = damage;
        this.maxDamage = maxDamage;
        this.glint = glint;
    }

    public boolean method_7960() {
        return count <= 0 || class_7923.field_41178.method_10221(item).method_12832().equals("air");
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(class_7923.field_41178.method_10221(item).method_12832());
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7963() {
        return maxDamage > 0;
    }

    public int method_7936() {
        return maxDamage;
    }

    public int method_7919() {
        return damage;
    }

    public boolean method_7942() {
        return glint;
    }

    public class_1799 method_7972() {
        return new class_1799(item, count, damage, maxDamage, glint);
    }
}
