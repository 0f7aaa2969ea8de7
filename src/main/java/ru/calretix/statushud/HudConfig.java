/*
 * Holds the HUD settings: per-panel positions, scales and visibility, the background style, and
 * inventory, potion and armor display options. The constructor finds statushud.properties in the
 * Fabric config directory and loads it at once, so a new instance starts from saved values or the
 * field defaults. setVisible, setBackgroundMode and setBackgroundColor write the file immediately.
 * setPosition, setScale and direct assignment to the package-visible fields do not, so callers
 * must call save() afterwards. save writes every setting as string properties, and load reads them
 * back, applying the same fallbacks and ranges.
 */
package ru.calretix.statushud;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
final class HudConfig {
    private static final String FILE_NAME = "statushud.properties";

    private final Path file;
    /**
     * A panel with no entry here has no stored position, and getPosition returns empty for it.
     */
    private final EnumMap<HudPanel, PanelPosition> positions = new EnumMap<>(HudPanel.class);
    /**
     * Missing entries mean a scale of 1.0. Stored values are always within 0.5 to 1.75, because
     * every put goes through setScale.
     */
    private final EnumMap<HudPanel, Float> scales = new EnumMap<>(HudPanel.class);
    private final EnumSet<HudPanel> hiddenPanels = EnumSet.noneOf(HudPanel.class);
    private BackgroundMode backgroundMode = BackgroundMode.NONE;
    /**
     * Stored as hex text. Because the high bit is set, the int is negative, so load parses it as a
     * long and casts it back to int.
     */
    private int backgroundColor = 0x80202A3A;

    /**
     * These fields can be assigned directly from the package. Changes persist only when save() is
     * called.
     */
    InventoryMode inventoryMode = InventoryMode.NORMAL;
    Orientation inventoryOrientation = Orientation.HORIZONTAL;
    int inventoryCellOpacity = 176;
    boolean inventoryAnimation = true;

    Orientation potionOrientation = Orientation.VERTICAL;
    int potionSpacing = 3;
    PotionTimeStyle potionTimeStyle = PotionTimeStyle.NUMERIC;
    boolean potionAnimation = true;

    boolean armorDurabilityPercent = true;
    boolean armorShowHeld = true;
    boolean armorShowFreeSlots = true;
    boolean armorShowArrows = true;
    boolean armorShowHelmet = true;
    boolean armorShowChest = true;
    boolean armorShowLegs = true;
    boolean armorShowBoots = true;
    boolean armorShowDamageIndicators = true;

    HudConfig() {
        file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        load();
    }

    Optional<PanelPosition> getPosition(HudPanel panel) {
        return Optional.ofNullable(positions.get(panel));
    }

    void setPosition(HudPanel panel, int x, int y) {
        positions.put(panel, new PanelPosition(x, y));
    }

    /**
     * Returns 1.0 for any panel whose scale was never set or loaded.
     */
    float getScale(HudPanel panel) {
        return scales.getOrDefault(panel, 1.0f);
    }

    void setScale(HudPanel panel, float scale) {
        // Clamps rather than rejects, so 2.0 becomes 1.75 and 0.2 becomes 0.5. The value is not
        // written to disk here.
        scales.put(panel, Math.max(0.5f, Math.min(1.75f, scale)));
    }

    boolean isVisible(HudPanel panel) {
        return !hiddenPanels.contains(panel);
    }

    void setVisible(HudPanel panel, boolean visible) {
        if (visible) {
            hiddenPanels.remove(panel);
        } else {
            hiddenPanels.add(panel);
        }
        save();
    }

    BackgroundMode getBackgroundMode() {
        return backgroundMode;
    }

    void setBackgroundMode(BackgroundMode mode) {
        backgroundMode = mode;
        save();
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    void setBackgroundColor(int color) {
        backgroundColor = color;
        save();
    }

    void save() {
        Properties p = new Properties();
        p.setProperty("version", "5");
        p.setProperty("background", backgroundMode.id());
        p.setProperty("backgroundColor", Integer.toHexString(backgroundColor));
        p.setProperty("inventory.mode", inventoryMode.id);
        p.setProperty("inventory.orientation", inventoryOrientation.id);
        p.setProperty("inventory.cellOpacity", Integer.toString(inventoryCellOpacity));
        p.setProperty("inventory.animation", Boolean.toString(inventoryAnimation));
        p.setProperty("potion.orientation", potionOrientation.id);
        p.setProperty("potion.spacing", Integer.toString(potionSpacing));
        p.setProperty("potion.timeStyle", potionTimeStyle.id);
        p.setProperty("potion.animation", Boolean.toString(potionAnimation));
        p.setProperty("armor.percent", Boolean.toString(armorDurabilityPercent));
        p.setProperty("armor.held", Boolean.toString(armorShowHeld));
        p.setProperty("armor.freeSlots", Boolean.toString(armorShowFreeSlots));
        p.setProperty("armor.arrows", Boolean.toString(armorShowArrows));
        p.setProperty("armor.helmet", Boolean.toString(armorShowHelmet));
        p.setProperty("armor.chest", Boolean.toString(armorShowChest));
        p.setProperty("armor.legs", Boolean.toString(armorShowLegs));
        p.setProperty("armor.boots", Boolean.toString(armorShowBoots));
        p.setProperty("armor.damageIndicators", Boolean.toString(armorShowDamageIndicators));
        // A position is written only when one exists, but scale and hidden are written for every
        // panel. This lets load tell a panel with no position from one placed at 0,0.
        for (HudPanel panel : HudPanel.values()) {
            PanelPosition position = positions.get(panel);
            if (position != null) {
                p.setProperty(panel.id() + ".x", Integer.toString(position.x()));
                p.setProperty(panel.id() + ".y", Integer.toString(position.y()));
            }
            p.setProperty(panel.id() + ".scale", Float.toString(getScale(panel)));
            p.setProperty(panel.id() + ".hidden", Boolean.toString(!isVisible(panel)));
        }
        try {
            // The config directory may not exist yet, and the writer would fail without it.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                p.store(writer, "Status HUD settings");
            }
        } catch (IOException exception) {
            StatusHudClient.LOGGER.warn("Не удалось сохранить настройки Status HUD", exception);
        }
    }

    private void load() {
        if (!Files.exists(file)) {
            // With no file, every field keeps its declared default.
            return;
        }
        Properties p = new Properties();
        // All parsing runs in one try. If a number is malformed partway, the fields read before it
        // keep their new values, and later fields, positions and hidden flags keep their defaults.
        try (Reader reader = Files.newBufferedReader(file)) {
            p.load(reader);
            backgroundMode = BackgroundMode.fromId(p.getProperty("background"));
            // Example: "80202a3a" parses as the long 2149591610, and the int cast gives back
            // 0x80202A3A.
            backgroundColor = (int) Long.parseLong(p.getProperty("backgroundColor", "80202A3A"), 16);
            inventoryMode = InventoryMode.fromId(p.getProperty("inventory.mode"));
            inventoryOrientation = Orientation.fromId(p.getProperty("inventory.orientation"));
            // Reads inventory.cellOpacity first, then the key inventory.opacity, then 176. The
            // result is clamped to 0 to 255.
            inventoryCellOpacity = clamp(Integer.parseInt(p.getProperty("inventory.cellOpacity",
                    p.getProperty("inventory.opacity", "176"))), 0, 255);
            inventoryAnimation = bool(p, "inventory.animation", true);
            potionOrientation = Orientation.fromId(p.getProperty("potion.orientation"));
            // Spacing is clamped to 0 to 20, so 25 becomes 20.
            potionSpacing = clamp(Integer.parseInt(p.getProperty("potion.spacing", "3")), 0, 20);
            potionTimeStyle = PotionTimeStyle.fromId(p.getProperty("potion.timeStyle"));
            potionAnimation = bool(p, "potion.animation", true);
            armorDurabilityPercent = bool(p, "armor.percent", true);
            armorShowHeld = bool(p, "armor.held", true);
            armorShowFreeSlots = bool(p, "armor.freeSlots", true);
            armorShowArrows = bool(p, "armor.arrows", true);
            armorShowHelmet = bool(p, "armor.helmet", true);
            armorShowChest = bool(p, "armor.chest", true);
            armorShowLegs = bool(p, "armor.legs", true);
            armorShowBoots = bool(p, "armor.boots", true);
            armorShowDamageIndicators = bool(p, "armor.damageIndicators", true);
            for (HudPanel panel : HudPanel.values()) {
                String x = p.getProperty(panel.id() + ".x");
                String y = p.getProperty(panel.id() + ".y");
                // A position is restored only when both coordinates are present. A lone x or y is
                // ignored.
                if (x != null && y != null) {
                    positions.put(panel, new PanelPosition(Integer.parseInt(x), Integer.parseInt(y)));
                }
                String scale = p.getProperty(panel.id() + ".scale");
                if (scale != null) {
                    // Goes through setScale, so an out-of-range stored scale is clamped on load.
                    setScale(panel, Float.parseFloat(scale));
                }
                // Panels are hidden only when the stored flag reads true. A missing key leaves
                // them visible.
                if (bool(p, panel.id() + ".hidden", false)) {
                    hiddenPanels.add(panel);
                }
            }
        } catch (IOException | NumberFormatException exception) {
            StatusHudClient.LOGGER.warn("Не удалось загрузить настройки Status HUD", exception);
        }
    }

    private static boolean bool(Properties p, String key, boolean fallback) {
        // Boolean.parseBoolean is true only for "true", ignoring case. Any other stored text gives
        // false even when the fallback is true, and the fallback applies only when the key is
        // absent.
        return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback)));
    }

    private static int clamp(int value, int min, int max) {
        // Example: clamp(300, 0, 255) returns 255, and clamp(-4, 0, 20) returns 0.
        return Math.max(min, Math.min(max, value));
    }
}
