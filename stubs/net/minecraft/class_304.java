// Stand-in for Minecraft's key binding: keeps the presses the host gives it until they are taken.
package net.minecraft;

public class class_304 {
    private final int keyCode;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
    }

    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    /** Host side: the key code and one press of it. */
    public int keyCode() {
        return keyCode;
    }

    public void press() {
        presses++;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
