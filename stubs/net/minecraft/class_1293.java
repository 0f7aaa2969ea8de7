// Stand-in for Minecraft's status effect instance: an effect, ticks left (-1 for infinite) and an
// amplifier (0 is level I).
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private final int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int method_5584() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    public boolean method_48559() {
        return duration == -1;
    }

    public class_6880<class_1291> method_5579() {
        return effect;
    }
}
