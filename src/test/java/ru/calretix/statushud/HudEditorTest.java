package ru.calretix.statushud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;
import standin.StandInClient;

/** The HUD editor, opened by the mod's O key and driven by mouse and keys in the stand-in game. */
class HudEditorTest {
    /**
     * The editor's title, drawn in white at 12,12. Finding it in a frame shows that the editor is
     * open.
     */
    private static final String TITLE = "text 12 12 #FFFFFFFF НАСТРОЙКА STATUS HUD";

    /**
     * Starts with an empty text, so no settings file exists. The setup commands run before the
     * editor opens, so its preview shows the effects, size or items they set.
     */
    private static StandInClient openEditor(String... before) throws Exception {
        StandInClient game = Games.start("");
        Games.run(game, before);
        Games.run(game, "key 79", "tick");
        return game;
    }

    private static List<String> config(StandInClient game) {
        return game.run("config");
    }

    @Test
    void oKeyOpensAtNextTickAndOKeyOrEscClosesAndSavesPositions() throws Exception {
        StandInClient game = Games.start("");
        // A key press alone does not open the editor; it opens only once a tick has taken the
        // press.
        assertFalse(Games.run(game, "key 79", "frame").contains(TITLE));
        assertTrue(Games.run(game, "tick", "frame").contains(TITLE));
        // Opening the editor writes nothing.
        assertEquals(List.of("no config file"), config(game));

        // Closing with O saves the positions of all four panels, including ones that were never
        // moved, such as effects at 6,6 in the default 427x240 window.
        Games.run(game, "key 79", "tick");
        assertFalse(Games.run(game, "frame").contains(TITLE));
        assertTrue(config(game).containsAll(List.of("effects.x=6", "effects.y=6", "armor.x=271", "armor.y=6",
                "inventory.x=234", "inventory.y=134", "weapons.x=6", "weapons.y=168")));

        // The file is deleted again so that the next check proves Esc saves as well.
        Games.clearConfig();
        Games.run(game, "key 79", "tick", "esc");
        assertFalse(Games.run(game, "frame").contains(TITLE));
        assertTrue(config(game).contains("armor.x=271"));

        // While another screen is open, O leaves that screen in place rather than replacing it.
        class_437 other = new class_437(class_2561.method_43470("other")) { };
        class_310.method_1551().method_1507(other);
        Games.run(game, "key 79", "tick");
        assertSame(other, class_310.method_1551().field_1755);
    }

    @Test
    void dragMovesPanelClampedAndSavesOnRelease() throws Exception {
        StandInClient game = openEditor();
        // This point hits no panel, so the click and release drag nothing and save nothing.
        Games.run(game, "click 300 230", "release 300 230");
        assertEquals(List.of("no config file"), config(game), "nothing dragged, nothing saved");

        // A drag that has not been released is not saved yet.
        Games.run(game, "click 50 40", "drag 120 60");
        assertEquals(List.of("no config file"), config(game));
        // The grab was at 50,40 on a panel whose corner is at 6,6. Moving to 400,300 would push
        // the panel past the 427x240 window, so it is clamped to 273,156. The label follows, 8
        // pixels in from that corner.
        Games.run(game, "drag 400 300", "release 400 300");
        assertTrue(config(game).containsAll(List.of("effects.x=273", "effects.y=156")));
        assertTrue(Games.run(game, "frame").contains("text 281 164 #FFFFFFFF ЭФФЕКТЫ"));
    }

    @Test
    void hideButtonTogglesPanelAndSaves() throws Exception {
        // The click at 130,15 toggles the effects panel's hidden flag and saves it at once. The
        // button then reads ПОКАЗАТЬ, and after Esc the HUD draws no effects panel.
        StandInClient game = openEditor("effect speed 1 2400");
        Games.run(game, "click 130 15");
        assertTrue(config(game).contains("effects.hidden=true"));
        assertTrue(Games.run(game, "frame").contains("text 108 13 #FFFFFFFF ПОКАЗАТЬ"));
        assertFalse(Games.run(game, "esc", "frame").stream().anyMatch(line -> line.contains("POTIONHUD")));

        Games.run(game, "key 79", "tick", "click 130 15");
        assertTrue(config(game).contains("effects.hidden=false"));
        assertTrue(Games.run(game, "esc", "frame").stream().anyMatch(line -> line.contains("POTIONHUD")));
    }

    @Test
    void backgroundStripCyclesModesAndSaves() throws Exception {
        StandInClient game = openEditor();
        // Each click on the strip moves to the next mode, none to basic to color and back to none,
        // and saves it.
        for (String mode : List.of("basic", "color", "none")) {
            Games.run(game, "click 20 55");
            assertTrue(config(game).contains("background=" + mode));
        }
    }

    @Test
    void sectionRowsChangeTheirSettingsAndSave() throws Exception {
        StandInClient game = openEditor();
        // The first section shown is the inventory one: rows at y 120 to 180 set mini mode,
        // vertical layout, opacity 176+32=208 and animation off.
        Games.run(game, "click 20 120", "click 20 140", "click 20 160", "click 20 180");
        assertTrue(config(game).containsAll(List.of("inventory.mode=mini", "inventory.orientation=vertical",
                "inventory.cellOpacity=208", "inventory.animation=false")));
        // 208 steps to 240, and then to 255 rather than 272, shown as 100%. One more click wraps
        // it to 0.
        Games.run(game, "click 20 160", "click 20 160");
        assertTrue(config(game).contains("inventory.cellOpacity=255"));
        assertTrue(Games.run(game, "frame").contains("text 19 163 #FFFFFFFF Прозрачность ячеек: 100%"));
        Games.run(game, "click 20 160");
        assertTrue(config(game).contains("inventory.cellOpacity=0"));

        // The tab at 110,85 opens the armor rows. Five clicks turn off eight keys, and the last
        // row counts 0/4 parts, so at least one row switches several keys together.
        Games.run(game, "click 110 85", "click 20 120", "click 20 140", "click 20 160", "click 20 180", "click 20 200");
        assertTrue(config(game).containsAll(List.of("armor.percent=false", "armor.freeSlots=false",
                "armor.arrows=false", "armor.held=false", "armor.helmet=false", "armor.chest=false",
                "armor.legs=false", "armor.boots=false")));
        assertTrue(Games.run(game, "frame").contains("text 19 203 #FFFFFFFF Части брони: 0/4"));

        // The tab at 200,85 opens the potion rows. Spacing steps by 1 from 3 to 4.
        Games.run(game, "click 200 85", "click 20 120", "click 20 140", "click 20 160", "click 20 180");
        assertTrue(config(game).containsAll(List.of("potion.orientation=horizontal", "potion.timeStyle=bar",
                "potion.spacing=4", "potion.animation=false")));
        // Six more steps take spacing from 4 to 10. The next click wraps it to 0.
        for (int i = 0; i < 6; i++) {
            game.run("click 20 160");
        }
        assertTrue(config(game).contains("potion.spacing=10"));
        Games.run(game, "click 20 160");
        assertTrue(config(game).contains("potion.spacing=0"));
    }

    @Test
    void colourWheelAndScaleSliderEditTheSelectedPanel() throws Exception {
        // The window is set to 640x360 before opening, and the wheel and slider positions below
        // are in that window.
        StandInClient game = openEditor("size 640 360");
        Games.run(game, "click 380 135");
        assertEquals(List.of("no config file"), config(game), "no panel selected: no wheel");

        // A click and release without moving selects the effects panel. Until a panel is selected,
        // the wheel does not respond.
        Games.run(game, "click 50 30", "release 50 30", "click 380 135");
        // 380,135 is angle 0 and 320,195 is straight down, so the wheel's centre is at 320,135.
        // Alpha a0 is kept across both picks.
        assertTrue(config(game).contains("backgroundColor=a0ff2e2e"), "angle 0 is red");
        Games.run(game, "click 320 195");
        assertTrue(config(game).contains("backgroundColor=a096ff2e"), "straight down is a quarter turn");

        // The track maps x 200..440 onto scale 0.5..1.75. Its middle, 320, gives (0.5+1.75)/2 =
        // 1.125, but only once the drag is released.
        Games.run(game, "click 200 235", "drag 320 235");
        assertTrue(config(game).contains("effects.scale=1.0"), "saved on release");
        Games.run(game, "release 320 235");
        assertTrue(config(game).contains("effects.scale=1.125"), "the middle of the track");
        Games.run(game, "click 200 235", "release 200 235");
        assertTrue(config(game).contains("effects.scale=0.5"));
        // 450 lies past the track's end at 440, so the scale is clamped to 1.75. The unselected
        // armor panel keeps 1.0.
        Games.run(game, "click 450 235", "release 450 235");
        assertTrue(config(game).contains("effects.scale=1.75"));
        assertTrue(config(game).contains("armor.scale=1.0"));
    }

    @Test
    void previewShowsHealthFoodAndHotbar() throws Exception {
        // The preview draws the health, food and hotbar values set before the editor opened.
        List<String> frame = Games.run(openEditor("health 14 20", "food 17", "item 0 diamond_sword 0 1561"), "frame");
        assertTrue(frame.containsAll(List.of("text 123 179 #FFFF7777 HP: 14/20", "text 209 179 #FFFFC857 Голод: 17/20",
                "item 124 197 diamond_sword 1", "fill 283 196 301 214 #C0222A38")));
    }
}
