// Stand-in for Minecraft's screen: its size, text renderer and the input and render hooks.
package net.minecraft;

public class class_437 {
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    protected class_437(class_2561 title) {
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Returns false and reaches no child elements, unlike the game's screen.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }
}
