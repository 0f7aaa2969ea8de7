// Stand-in for Minecraft's draw context: records every fill, text, item icon and overlay as one
// line, its position put through the current transform, for the host to print or a test to read.
package net.minecraft;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Draws nothing, unlike the game's draw context: each call appends one line to lines, its
 * positions put through the matrix stack and rounded to two decimals.
 */
public class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + argb(color));
    }

    /**
     * The text renderer argument is unused here.
     */
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        lines.add("text " + at(x, y) + " " + argb(color) + " " + text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        lines.add("item " + at(x, y) + " " + class_7923.field_41178.method_10221(stack.method_7909()).method_12832()
                + " " + stack.method_7947());
    }

    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        lines.add("overlay " + at(x, y) + " " + stack.method_7947()
                + (stack.method_7963() ? " " + (stack.method_7936() - stack.method_7919()) + "/" + stack.method_7936() : ""));
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private String at(int x, int y) {
        Vector2f point = matrices.transformPosition(x, y, new Vector2f());
        return number(point.x) + " " + number(point.y);
    }

    private static String number(float value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String argb(int color) {
        return String.format("#%08X", color);
    }
}
