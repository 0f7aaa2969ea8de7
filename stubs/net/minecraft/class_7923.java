// Stand-in for Minecraft's registries: only the item registry, which answers an item's id.
package net.minecraft;

public final class class_7923 {
    public static final ItemRegistry field_41178 = new ItemRegistry();

    private class_7923() {
    }

    public static final class ItemRegistry {
        public class_2960 method_10221(class_1792 item) {
            return item.id;
        }
    }
}
