// Stand-in for Minecraft's game client: the player, the options, the text renderer, the open screen
// and the scaled window size, which the stand-in host sets.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    /** Scaled window size, set by the host. */
    public int width = 427;
    public int height = 240;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22789 = width;
            screen.field_22790 = height;
            screen.field_22793 = field_1772;
            screen.method_25426();
        }
    }
}
