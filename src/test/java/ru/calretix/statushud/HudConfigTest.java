/*
 * Tests how HudConfig reads and writes statushud.properties in the Fabric config folder. A new
 * HudConfig reads that file when it is built, and changing a setting writes it back to disk. The
 * @BeforeEach step deletes the folder so each test starts with no file. loadFrom writes the text
 * before building the config, so that config starts from the text.
 */
package ru.calretix.statushud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudConfigTest {
    private final Path dir = Games.CONFIG_DIR;

    @BeforeEach
    void removeConfigFolder() throws IOException {
        Games.clearConfig();
    }

    /**
     * The file must be written before the constructor runs, because the constructor is where it is
     * read.
     */
    private HudConfig loadFrom(String properties) throws IOException {
        Games.writeConfig(properties);
        return new HudConfig();
    }

    @Test
    void saveCreatesFolderAndFreshLoadGivesEveryKeyBack() {
        HudConfig config = new HudConfig();
        config.inventoryMode = InventoryMode.MINI;
        config.inventoryOrientation = Orientation.VERTICAL;
        config.inventoryCellOpacity = 64;
        config.inventoryAnimation = false;
        config.potionOrientation = Orientation.HORIZONTAL;
        config.potionSpacing = 7;
        config.potionTimeStyle = PotionTimeStyle.BAR;
        config.potionAnimation = false;
        config.armorDurabilityPercent = false;
        config.armorShowHeld = false;
        config.armorShowFreeSlots = false;
        config.armorShowArrows = false;
        config.armorShowHelmet = false;
        config.armorShowChest = false;
        config.armorShowLegs = false;
        config.armorShowBoots = false;
        config.armorShowDamageIndicators = false;
        // The file is checked at the end even though save is never called, so at least one of
        // these setters writes the file and also recreates the folder that @BeforeEach removed.
        config.setPosition(HudPanel.ARMOR, 40, 50);
        config.setScale(HudPanel.ARMOR, 1.25f);
        config.setVisible(HudPanel.WEAPONS, false);
        config.setBackgroundColor(0xA0FF3366);
        config.setBackgroundMode(BackgroundMode.COLOR);
        assertTrue(Files.exists(dir.resolve("statushud.properties")));

        // A second instance reads only from disk, so each value it returns proves that key was
        // saved and parsed back.
        HudConfig loaded = new HudConfig();
        assertEquals(BackgroundMode.COLOR, loaded.getBackgroundMode());
        assertEquals(0xA0FF3366, loaded.getBackgroundColor());
        assertEquals(InventoryMode.MINI, loaded.inventoryMode);
        assertEquals(Orientation.VERTICAL, loaded.inventoryOrientation);
        assertEquals(64, loaded.inventoryCellOpacity);
        assertFalse(loaded.inventoryAnimation);
        assertEquals(Orientation.HORIZONTAL, loaded.potionOrientation);
        assertEquals(7, loaded.potionSpacing);
        assertEquals(PotionTimeStyle.BAR, loaded.potionTimeStyle);
        assertFalse(loaded.potionAnimation || loaded.armorDurabilityPercent || loaded.armorShowHeld
                || loaded.armorShowFreeSlots || loaded.armorShowArrows || loaded.armorShowHelmet
                || loaded.armorShowChest || loaded.armorShowLegs || loaded.armorShowBoots
                || loaded.armorShowDamageIndicators);
        assertEquals(Optional.of(new PanelPosition(40, 50)), loaded.getPosition(HudPanel.ARMOR));
        // Only panels that were given a position get one back: EFFECTS was never moved, so it has
        // none.
        assertEquals(Optional.empty(), loaded.getPosition(HudPanel.EFFECTS));
        assertEquals(1.25f, loaded.getScale(HudPanel.ARMOR));
        assertFalse(loaded.isVisible(HudPanel.WEAPONS));
        // Hiding WEAPONS leaves the other panels visible.
        assertTrue(loaded.isVisible(HudPanel.ARMOR));
    }

    @Test
    void withNoFileEveryFieldKeepsItsDefault() {
        HudConfig config = new HudConfig();
        assertEquals(BackgroundMode.NONE, config.getBackgroundMode());
        assertEquals(0x80202A3A, config.getBackgroundColor());
        assertEquals(176, config.inventoryCellOpacity);
        assertEquals(Orientation.VERTICAL, config.potionOrientation);
        assertEquals(3, config.potionSpacing);
        assertEquals(1.0f, config.getScale(HudPanel.EFFECTS));
        assertEquals(Optional.empty(), config.getPosition(HudPanel.EFFECTS));
        assertTrue(config.isVisible(HudPanel.EFFECTS) && config.armorShowHelmet);
    }

    @Test
    void valuesFromTheFileAreClampedAndUnknownModesFallBack() throws IOException {
        // The unknown names glass and huge fall back to NONE and NORMAL. BAR in capitals also
        // falls back, to NUMERIC, while lower-case bar is accepted elsewhere. Numbers are clamped
        // rather than rejected: opacity 300 becomes 255, scale 3.0 becomes 1.75 and scale 0.1
        // becomes 0.5.
        HudConfig config = loadFrom("background=glass\ninventory.mode=huge\npotion.timeStyle=BAR\n"
                + "inventory.opacity=300\neffects.scale=3.0\narmor.scale=0.1\n");
        assertEquals(BackgroundMode.NONE, config.getBackgroundMode());
        assertEquals(InventoryMode.NORMAL, config.inventoryMode);
        assertEquals(PotionTimeStyle.NUMERIC, config.potionTimeStyle);
        assertEquals(255, config.inventoryCellOpacity);
        assertEquals(1.75f, config.getScale(HudPanel.EFFECTS));
        assertEquals(0.5f, config.getScale(HudPanel.ARMOR));

        // -5 is clamped up to 0. When both opacity keys are present, inventory.cellOpacity's 90 is
        // kept over inventory.opacity's 10.
        assertEquals(0, loadFrom("inventory.opacity=-5\n").inventoryCellOpacity);
        assertEquals(90, loadFrom("inventory.opacity=10\ninventory.cellOpacity=90\n").inventoryCellOpacity);
    }

    @Test
    void malformedNumberStopsLoadingAtThatKey() throws IOException {
        // background and inventory.mode are applied, but the bad number leaves cellOpacity at 176
        // and the later potion.spacing at 3, not 9.
        HudConfig config = loadFrom("background=basic\ninventory.mode=mini\ninventory.cellOpacity=lots\n"
                + "potion.spacing=9\n");
        assertEquals(BackgroundMode.BASIC, config.getBackgroundMode());
        assertEquals(InventoryMode.MINI, config.inventoryMode);
        assertEquals(176, config.inventoryCellOpacity);
        assertEquals(3, config.potionSpacing);
    }

    @Test
    void panelWithOnlyXGetsNoPosition() throws IOException {
        // A position needs both x and y. effects has only x, so it gets none, while armor has
        // both.
        HudConfig config = loadFrom("effects.x=10\narmor.x=20\narmor.y=30\n");
        assertEquals(Optional.empty(), config.getPosition(HudPanel.EFFECTS));
        assertEquals(Optional.of(new PanelPosition(20, 30)), config.getPosition(HudPanel.ARMOR));
    }
}
