// Stand-in for Minecraft's item type: it keeps the id it was made with, for the item registry.
package net.minecraft;

public class class_1792 {
    final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
    }
}
