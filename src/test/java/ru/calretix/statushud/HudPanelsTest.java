/*
 * Tests each HUD panel as drawn through HudRenderCallback. Each test starts a game from a settings
 * text, sets effects, armor or inventory items with commands, and checks a frame's fill, text and
 * item lines at exact window coordinates.
 */
package ru.calretix.statushud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import standin.StandInClient;

/** The HUD panels as the mod draws them through HudRenderCallback in the stand-in game. */
class HudPanelsTest {
    /**
     * Hides every panel but weapons, so item lines in the frame come only from the weapons panel.
     */
    private static final String ONLY_WEAPONS = "effects.hidden=true\narmor.hidden=true\ninventory.hidden=true\n";

    /**
     * Keeps the item name, which is the fourth word of an item line of the form "item x y name
     * count".
     */
    private static List<String> items(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("item ")).map(line -> line.split(" ")[3])
                .collect(Collectors.toList());
    }

    @Test
    void effectsPanelSortsByTicksLeftAndFormatsLevelAndTime() throws Exception {
        StandInClient game = Games.start("");
        // Rows are sorted by ticks left: the infinite effect first, then 1, 300, 301, 1201 and
        // 2400. They are drawn 23 pixels apart from y 27.
        List<String> frame = Games.run(game, "effect speed 2 2400", "effect haste 10 1", "effect strength 11 300",
                "effect jump 1 301", "effect night_vision 1 inf", "effect slow 1 1201", "frame");
        List<String> rows = frame.stream().filter(line -> line.startsWith("text 14 ")).collect(Collectors.toList());
        // Levels up to 10 are shown in Roman numerals, as with haste X, while level 11 is shown as
        // 11.
        assertEquals(List.of("text 14 27 #FFFFFFFF night_vision I", "text 14 50 #FFFFFFFF haste X",
                "text 14 73 #FFFF6B6B strength 11", "text 14 96 #FFFFFFFF jump I",
                "text 14 119 #FFFFFFFF slow I", "text 14 142 #FFFFFFFF speed II"), rows);
        assertTrue(frame.contains("text 144 27 #FFB8C6D9 ∞"));
        // Seconds round up: 1 tick shows 0:01, and 1201 ticks, 60.05 seconds, show 1:01.
        assertTrue(frame.contains("text 126 50 #FFB8C6D9 0:01"));
        assertTrue(frame.contains("fill 10 71 156 88 #D0B02020"), "300 ticks left is critical");
        assertTrue(frame.contains("fill 10 94 156 111 #801A2533"), "301 ticks left is not");
        assertTrue(frame.contains("text 126 119 #FFB8C6D9 1:01"));
        assertTrue(frame.contains("text 126 142 #FFB8C6D9 2:00"));

        // With every effect cleared, the effects panel and its row fills are not drawn at all.
        assertFalse(Games.run(game, "effect speed clear", "effect haste clear", "effect strength clear",
                "effect jump clear", "effect night_vision clear", "effect slow clear", "frame")
                .stream().anyMatch(line -> line.contains("POTIONHUD") || line.startsWith("fill 10 ")));
    }

    @Test
    void effectsBarStyleAndHorizontalLabels() throws Exception {
        StandInClient game = Games.start("potion.timeStyle=bar\npotion.orientation=horizontal\n");
        // In horizontal layout the second effect goes in a new column 150 pixels to the right, at
        // x 164. It is placed after luck because luck is infinite.
        List<String> frame = Games.run(game, "effect fire_resistance 1 300", "effect luck 1 inf", "frame");
        assertTrue(frame.contains("text 14 27 #FFFFFFFF luck I"));
        assertTrue(frame.contains("text 142 27 #FFB8C6D9 ∞"), "an infinite effect keeps its sign");
        assertTrue(frame.contains("text 164 27 #FFFF6B6B fire_resistance "), "cut to 16 characters");
        assertTrue(frame.contains("fill 164 37 300 40 #80303030"));
        // The bar runs from 164 to 300, 136 pixels wide. 300 of 600 ticks fills 68 pixels, up to
        // 232, and the bar style draws no time text such as 0:15.
        assertTrue(frame.contains("fill 164 37 232 40 #FFFF6B6B"), "300 of 600 ticks fills half the bar");
        assertFalse(frame.stream().anyMatch(line -> line.endsWith(" 0:15")));
    }

    @Test
    void armorPanelShowsDurabilityBandsHandFreeSlotsAndArrows() throws Exception {
        StandInClient game = Games.start("");
        // Damage 0, 50 and 80 out of 100 give 100%, 50% and 20%, each in its band colour. Missing
        // boots show a dash.
        List<String> frame = Games.run(game, "armor head diamond_helmet 0 100", "armor chest iron_chestplate 50 100",
                "armor legs iron_leggings 80 100", "item 0 iron_sword 0 250", "item 5 arrow 16", "frame");
        assertTrue(frame.contains("text 389 30 #FF75E6A1 100%"));
        assertTrue(frame.contains("text 395 49 #FFFFD166 50%"), "exactly half is the medium band");
        assertTrue(frame.contains("text 395 68 #FFFF6B6B 20%"));
        assertTrue(frame.contains("text 278 87 #FFB8C6D9 Ботинки: —"));
        assertTrue(frame.contains("text 298 106 #FFFFFFFF В руке"));
        // Only slots 0 and 5 are filled, so 34 of the 36 slots are free.
        assertTrue(frame.contains("text 278 124 #FFB8C6D9 Свободно: 34/36"));
        assertFalse(frame.stream().anyMatch(line -> line.contains("Стрелы")), "no bow or crossbow carried");
        assertTrue(Games.run(game, "item 7 crossbow 0 465", "frame").contains("text 278 143 #FFB8C6D9 Стрелы: 16"));

        // With percent, helmet, held, free slots and arrows switched off, the chestplate is shown
        // as 50/100 in the first row.
        game = Games.start("armor.percent=false\narmor.helmet=false\narmor.held=false\narmor.freeSlots=false\n"
                + "armor.arrows=false\n");
        frame = Games.run(game, "armor chest iron_chestplate 50 100", "item 0 bow 0 384", "item 5 arrow 16", "frame");
        assertTrue(frame.contains("text 377 30 #FFFFD166 50/100"), "the chestplate takes the first row");
        assertFalse(frame.stream().anyMatch(line -> line.contains("Шлем") || line.contains("В руке")
                || line.contains("/36") || line.contains("Стрелы")));
    }

    @Test
    void inventoryPanelShowsMainSlotsInItsGrid() throws Exception {
        StandInClient game = Games.start("inventory.animation=false\ninventory.cellOpacity=64\n");
        // Slot 9 is the first grid cell, at 239,153, and cells are 20 pixels apart. Slot 35 is
        // grid index 26, which is row 2, column 8, at 239+8*20=399 and 153+2*20=193. Hotbar slots
        // 0..8 are left out.
        List<String> frame = Games.run(game, "item 8 dirt 64", "item 9 cobblestone 64", "item 12 stone 3",
                "item 35 sand 1", "frame");
        assertTrue(frame.contains("item 239 153 cobblestone 64"));
        assertTrue(frame.contains("item 299 153 stone 3"), "9 columns");
        assertTrue(frame.contains("item 399 193 sand 1"));
        assertFalse(items(frame).contains("dirt"), "hotbar left out");
        // Opacity 64 is 0x40, the cells' alpha.
        assertTrue(frame.contains("fill 238 152 256 170 #401A2533"), "cell opacity is the cells' alpha");

        frame = Games.run(Games.start("inventory.animation=false\ninventory.orientation=vertical\n"),
                "item 12 stone 3", "frame");
        // The vertical grid has 3 columns, so slot 12 (index 3) starts the second row.
        assertTrue(frame.contains("item 359 53 stone 3"), "3 columns");

        frame = Games.run(Games.start("inventory.animation=false\ninventory.mode=mini\n"), "item 9 stone 3", "frame");
        assertTrue(frame.contains("text 292.8 162.5 #FFFFFFFF INVENTORYHUD MINI"));
        // Mini mode draws at a 0.70 scale, which gives fractional coordinates. The cells keep the
        // default alpha of 0xB0, 176.
        assertTrue(frame.contains("fill 292.8 171.6 305.4 184.2 #B01A2533"), "drawn at 0.70");
    }

    @Test
    void weaponsPanelListsEachWeaponOnceInSlotOrder() throws Exception {
        StandInClient game = Games.start(ONLY_WEAPONS);
        // Slot 10's second diamond_sword, the dirt and both arrow stacks are absent. Only the
        // first stack of each weapon is listed, in slot order.
        List<String> frame = Games.run(game, "item 0 diamond_sword 0 1561", "item 1 iron_axe 240 250",
                "item 2 stone_pickaxe 0 131", "item 3 wooden_shovel 0 59", "item 4 golden_hoe 0 32",
                "item 5 trident 0 250", "item 6 iron_spear 0 250", "item 7 mace 1", "item 8 dirt 64",
                "item 10 diamond_sword 0 1561", "item 12 spectral_arrow 5", "item 13 arrow 10", "frame");
        assertEquals(List.of("diamond_sword", "iron_axe", "stone_pickaxe", "wooden_shovel", "golden_hoe", "trident",
                "iron_spear", "mace"), items(frame), "arrows only with a bow or crossbow");
        assertTrue(frame.contains("text 80 136 #FF75E6A1 100%"));
        // The iron_axe has 10 of 250 left, 4%, so its cell is filled in the critical red.
        assertTrue(frame.contains("fill 112 126 210 144 #C0B02020"), "4% left is critical");
        assertTrue(frame.contains("fill 10 126 108 144 #B01A2533"));

        // A crossbow in slot 9 adds itself after the mace and brings in spectral_arrow from slot
        // 12, but not the arrow stack in slot 13.
        frame = Games.run(game, "item 9 crossbow 0 465", "frame");
        assertEquals(List.of("diamond_sword", "iron_axe", "stone_pickaxe", "wooden_shovel", "golden_hoe", "trident",
                "iron_spear", "mace", "crossbow", "spectral_arrow"), items(frame));
    }

    @Test
    void hudAsAWhole() throws Exception {
        StandInClient game = Games.start("background=basic\nweapons.hidden=true\n"
                + "armor.x=1000\narmor.y=-50\narmor.scale=1.5\n");
        List<String> frame = Games.run(game, "effect speed 1 100", "frame");
        // The basic background fills the panel and adds a one-pixel border line along its top.
        assertTrue(frame.contains("fill 6 6 160 48 #B0101620"));
        assertTrue(frame.contains("fill 6 6 160 7 #D04A90E2"), "basic has a border");
        // The armor panel's x 1000 and y -50 are clamped back into the window after scaling by
        // 1.5.
        assertTrue(frame.contains("text 212.5 7.5 #FFFFFFFF ARMORHUD"), "clamped to the window at scale 1.5");
        assertFalse(frame.stream().anyMatch(line -> line.contains("ОРУЖИЕ")));
        // The first f1 hides the HUD. The second f1 would show it again, but with no player
        // nothing is drawn.
        assertTrue(Games.run(game, "f1", "frame").isEmpty());
        class_310.method_1551().field_1724 = null;
        assertTrue(Games.run(game, "f1", "frame").isEmpty());

        // The color mode fills the panel with the saved colour and draws no border.
        frame = Games.run(Games.start("background=color\nbackgroundColor=a0ff3366\n"), "effect speed 1 100", "frame");
        assertTrue(frame.contains("fill 6 6 160 48 #A0FF3366"));
        assertFalse(frame.stream().anyMatch(line -> line.endsWith("#D04A90E2")));

        frame = Games.run(Games.start(""), "effect speed 1 100", "frame");
        // With no background setting, no background is drawn.
        assertFalse(frame.stream().anyMatch(line -> line.startsWith("fill 6 6 ")), "no background");
    }
}
