/*
 * Draws up to four movable, scalable HUD panels each frame from the client's current state:
 * effects, armor, the 27 inventory slots after the first nine, and tracked combat items. It also
 * opens or closes a HudEditorScreen when the bound key is pressed. onInitializeClient registers
 * the key, the render callback and an end-of-tick handler, and that handler advances clientTicks,
 * which drives the blink and bob animations. For each visible panel, render asks resolvePosition
 * for a saved or default spot clamped to the screen. renderScaled then moves and scales the matrix
 * so each panel renderer draws from 0,0, with every size and flag read from the shared CONFIG.
 */
package ru.calretix.statushud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class StatusHudClient implements ClientModInitializer {
    static final Logger LOGGER = LoggerFactory.getLogger("statushud");

    /**
     * Colors are ARGB ints with alpha in the top byte, the same layout renderInventory builds by
     * shifting an opacity left by 24.
     */
    private static final int PANEL_BACKGROUND = 0xB0101620;
    private static final int PANEL_BORDER = 0xD04A90E2;
    private static final int GLASS_TOP = 0xA85F86B0;
    private static final int GLASS_BOTTOM = 0x70333F66;
    private static final int TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int TEXT_MUTED = 0xFFB8C6D9;
    private static final int TEXT_DURABILITY_HIGH = 0xFF75E6A1;
    private static final int TEXT_DURABILITY_MEDIUM = 0xFFFFD166;
    private static final int TEXT_DURABILITY_LOW = 0xFFFF6B6B;

    private static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169,
            class_1304.field_6174,
            class_1304.field_6172,
            class_1304.field_6166
    };
    /**
     * The one HudConfig instance, read afresh on every frame and handed to the HudEditorScreen the
     * tick handler opens, so nothing from it is cached in this class.
     */
    private static final HudConfig CONFIG = new HudConfig();
    /**
     * Assigned once in onInitializeClient; the tick handler reads it, so registration must happen
     * before the handler first runs.
     */
    private static class_304 editHudKey;
    /**
     * Incremented once at the end of every client tick. Armor and weapon rows blink on it in steps
     * of 8 ticks, and the inventory bob takes its sine.
     */
    private static long clientTicks;

    @Override
    public void onInitializeClient() {
        // Registers key code 79 under the "general" category, and keeps the returned binding so
        // the tick handler can poll it.
        editHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.statushud.edit",
                class_3675.class_307.field_1668,
                79, // O key
                class_304.class_11900.method_74698(class_2960.method_60655("statushud", "general"))
        ));
        HudRenderCallback.EVENT.register(StatusHudClient::render);
        // Ticks are counted before the key is polled, so a press and the counter update land in
        // the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            clientTicks++;
            // The loop runs while method_1436 returns true, so several presses queued in one tick
            // are each handled in turn, and each press alternates between closing and opening the
            // editor.
            while (editHudKey.method_1436()) {
                // A press closes the editor if it is the current screen, or opens it when no
                // screen is shown; while any other screen is open, presses do nothing.
                if (client.field_1755 instanceof HudEditorScreen) {
                    client.field_1755.method_25419();
                } else if (client.field_1755 == null) {
                    client.method_1507(new HudEditorScreen(CONFIG));
                }
            }
        });
    }

    /**
     * Runs on every HUD render callback, drawing visible panels in a fixed order: effects, armor,
     * inventory, weapons. Where panels overlap, a later one covers an earlier one.
     */
    private static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn without a player, or while the HUD is hidden (F1).
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        if (CONFIG.isVisible(HudPanel.EFFECTS)) {
            // The renderer gets PanelPosition(0, 0) because renderScaled has already translated
            // the matrix to the resolved position.
            renderScaled(context, HudPanel.EFFECTS, resolvePosition(HudPanel.EFFECTS, screenWidth, screenHeight), hudContext -> renderEffects(hudContext, textRenderer, client, new PanelPosition(0, 0)));
        }
        if (CONFIG.isVisible(HudPanel.ARMOR)) {
            renderScaled(context, HudPanel.ARMOR, resolvePosition(HudPanel.ARMOR, screenWidth, screenHeight), hudContext -> renderArmor(hudContext, textRenderer, client, new PanelPosition(0, 0)));
        }
        if (CONFIG.isVisible(HudPanel.INVENTORY)) {
            renderScaled(context, HudPanel.INVENTORY, resolvePosition(HudPanel.INVENTORY, screenWidth, screenHeight), hudContext -> renderInventory(hudContext, textRenderer, client, new PanelPosition(0, 0)));
        }
        if (CONFIG.isVisible(HudPanel.WEAPONS)) {
            renderScaled(context, HudPanel.WEAPONS, resolvePosition(HudPanel.WEAPONS, screenWidth, screenHeight), hudContext -> renderWeapons(hudContext, textRenderer, client, new PanelPosition(0, 0)));
        }
    }

    /**
     * Draws nothing, not even the panel frame, when there are no effects. Otherwise it lays out
     * one row per effect, side by side or stacked, and shows a bar or a timer for each.
     */
    private static void renderEffects(class_332 context, class_327 textRenderer, class_310 client, PanelPosition position) {
        List<class_1293> effects = new ArrayList<>(client.field_1724.method_6026());
        if (effects.isEmpty()) {
            return;
        }

        // Sorts a copy by ticks left, ascending, so the effect with the least time left comes
        // first.
        effects.sort(Comparator.comparingInt(class_1293::method_5584));
        int x = position.x();
        int y = position.y();
        boolean horizontal = CONFIG.potionOrientation == Orientation.HORIZONTAL;
        int itemWidth = 150;
        int itemHeight = 20;
        // Horizontal rows are 150 wide with at least 154 for the panel, so 3 effects need 450. A
        // vertical panel uses the fixed panelWidth instead.
        int width = horizontal ? Math.max(154, effects.size() * itemWidth) : panelWidth(HudPanel.EFFECTS);
        // A vertical panel with 3 effects and potionSpacing 2 is 18 + 60 + 4 = 82 tall, which
        // resolvePosition also computes for clamping.
        int height = horizontal ? 42 : 18 + effects.size() * itemHeight + Math.max(0, effects.size() - 1) * CONFIG.potionSpacing;
        drawPanel(context, x, y, width, height);
        context.method_25303(textRenderer, "POTIONHUD", x + 7, y + 5, TEXT_PRIMARY);

        for (int index = 0; index < effects.size(); index++) {
            class_1293 effect = effects.get(index);
            String name = effect.method_5579().comp_349().method_5560().getString();
            String level = amplifierText(effect.method_5578());
            // Infinite effects show an infinity sign and are never marked critical.
            String duration = effect.method_48559() ? "\u221E" : formatTicks(effect.method_5584());
            // Critical means at most 300 ticks left, which is 15 seconds at the 20 ticks per
            // second this method divides by.
            boolean critical = !effect.method_48559() && effect.method_5584() <= 300;
            int remainingSeconds = effect.method_48559() ? Integer.MAX_VALUE : Math.max(0, effect.method_5584() / 20);
            // With animation off, or for a row that is not critical, blink stays true, so critical
            // rows stay steadily red. With animation on, a critical row is red only during odd
            // whole seconds, for example 7 s left but not 6 s.
            boolean blink = !CONFIG.potionAnimation || !critical || (remainingSeconds % 2 == 1);
            int rowX = horizontal ? x + 4 + index * itemWidth : x + 4;
            int rowY = horizontal ? y + 19 : y + 19 + index * (itemHeight + CONFIG.potionSpacing);
            int rowWidth = horizontal ? itemWidth - 6 : width - 8;
            // The dim fill is the same one used for non-critical rows, which makes a critical row
            // flash between red and normal.
            int criticalFill = blink ? 0xD0B02020 : 0x801A2533;
            context.method_25294(rowX, rowY, rowX + rowWidth, rowY + 17, critical ? criticalFill : 0x801A2533);
            String label = name + " " + level;
            // Only horizontal rows are cut to 16 characters, since their width is fixed at 150.
            if (horizontal && label.length() > 16) {
                label = label.substring(0, 16);
            }
            context.method_25303(textRenderer, label, rowX + 4, rowY + 2, critical && blink ? TEXT_DURABILITY_LOW : TEXT_PRIMARY);

            // Infinite effects take the else branch even in BAR style, so they show the infinity
            // sign as text.
            if (CONFIG.potionTimeStyle == PotionTimeStyle.BAR && !effect.method_48559()) {
                // The bar is full at 600 ticks or more; 450 ticks left gives 0.75 of the track.
                float ratio = Math.max(0.0f, Math.min(1.0f, effect.method_5584() / 600.0f));
                context.method_25294(rowX + 4, rowY + 12, rowX + rowWidth - 4, rowY + 15, 0x80303030);
                context.method_25294(rowX + 4, rowY + 12, rowX + 4 + Math.round((rowWidth - 8) * ratio), rowY + 15, critical && blink ? TEXT_DURABILITY_LOW : TEXT_DURABILITY_HIGH);
            } else {
                // Right-aligns the timer 6 pixels from the row's right edge, using the measured
                // text width.
                int timerX = rowX + rowWidth - 6 - textRenderer.method_1727(duration);
                context.method_25303(textRenderer, duration, timerX, rowY + 2, critical && blink ? TEXT_DURABILITY_LOW : TEXT_MUTED);
            }
        }
    }

    /**
     * Stacks one row for each enabled armor slot, then the optional held-item row, free-slot line
     * and arrow line, each 19 pixels below the last and starting 20 below the panel top.
     */
    private static void renderArmor(class_332 context, class_327 textRenderer, class_310 client, PanelPosition position) {
        int width = panelWidth(HudPanel.ARMOR);
        int x = position.x();
        int y = position.y();
        int height = editorPanelHeight(HudPanel.ARMOR);
        drawPanel(context, x, y, width, height);
        context.method_25303(textRenderer, "ARMORHUD", x + 7, y + 5, TEXT_PRIMARY);

        // Slots are listed in a fixed order from visibleArmorSlots, so a disabled slot leaves no
        // gap.
        List<class_1304> slots = visibleArmorSlots();
        int row = 0;
        for (class_1304 slot : slots) {
            class_1799 stack = client.field_1724.method_6118(slot);
            renderArmorRow(context, textRenderer, stack, armorSlotName(slot), x, y + 20 + (row++ * 19), width);
        }
        if (CONFIG.armorShowHeld) {
            renderArmorRow(context, textRenderer, client.field_1724.method_6047(), "В руке", x, y + 20 + (row++ * 19), width);
        }
        if (CONFIG.armorShowFreeSlots) {
            // Counts empty slots over indices 0 to 35, which is why the total shown is 36.
            String free = "Свободно: " + countEmptyMainSlots(client) + "/36";
            context.method_25303(textRenderer, free, x + 7, y + 20 + (row * 19) + 3, TEXT_MUTED);
            row++;
        }
        // The arrow line appears only when a bow or crossbow is in the inventory, but
        // editorPanelHeight reserves its row whenever armorShowArrows is on.
        if (CONFIG.armorShowArrows && hasRangedWeapon(client)) {
            String arrows = "Стрелы: " + countArrows(client);
            context.method_25303(textRenderer, arrows, x + 7, y + 20 + (row * 19) + 3, TEXT_MUTED);
        }
    }

    /**
     * Draws one 16-pixel row: background, optional red blink and glow, the item icon, the label on
     * the left and the durability text right-aligned.
     */
    private static void renderArmorRow(class_332 context, class_327 textRenderer, class_1799 stack, String label, int x, int rowY, int width) {
        context.method_25294(x + 4, rowY, x + width - 4, rowY + 16, 0x801A2533);
        // Empty slots show the label followed by a dash, with no icon and no durability.
        if (stack.method_7960()) {
            context.method_25303(textRenderer, label + ": —", x + 7, rowY + 4, TEXT_MUTED);
            return;
        }

        boolean critical = CONFIG.armorShowDamageIndicators && isCritical(stack);
        // The blink turns on for 8 ticks and off for the next 8, for example on for ticks 0 to 7
        // and off for ticks 8 to 15.
        boolean blink = !critical || (clientTicks / 8L) % 2L == 0L;
        if (critical && blink) {
            context.method_25294(x + 4, rowY, x + width - 4, rowY + 16, 0xC0B02020);
        }
        if (stack.method_7942()) {
            drawEnchantmentGlow(context, x + 4, rowY);
        }
        context.method_51427(stack, x + 6, rowY);
        // armorDurabilityPercent picks "72%" style text over "180/250" style text.
        String durability = durabilityText(stack, CONFIG.armorDurabilityPercent);
        int color = critical && blink ? TEXT_DURABILITY_LOW : durabilityColor(stack);
        context.method_25303(textRenderer, label, x + 27, rowY + 4, TEXT_PRIMARY);
        context.method_25303(textRenderer, durability, x + width - 8 - textRenderer.method_1727(durability), rowY + 4, color);
    }

    /**
     * Returns a new list each call, always in the same order; editorPanelHeight uses its size to
     * count rows.
     */
    private static List<class_1304> visibleArmorSlots() {
        List<class_1304> slots = new ArrayList<>();
        if (CONFIG.armorShowHelmet) {
            slots.add(class_1304.field_6169);
        }
        if (CONFIG.armorShowChest) {
            slots.add(class_1304.field_6174);
        }
        if (CONFIG.armorShowLegs) {
            slots.add(class_1304.field_6172);
        }
        if (CONFIG.armorShowBoots) {
            slots.add(class_1304.field_6166);
        }
        return slots;
    }

    /**
     * Draws the 27 slots after the first nine in a 9x3 or 3x9 grid, and can shrink the grid to
     * 0.70 scale and bob it by a pixel.
     */
    private static void renderInventory(class_332 context, class_327 textRenderer, class_310 client, PanelPosition position) {
        int slotSize = 20;
        boolean mini = CONFIG.inventoryMode == InventoryMode.MINI;
        boolean horizontal = CONFIG.inventoryOrientation == Orientation.HORIZONTAL;
        int totalSlots = 27;
        int columns = horizontal ? 9 : 3;
        // Ceiling division: 27 slots give 3 rows for 9 columns and 9 rows for 3.
        int rows = (totalSlots + columns - 1) / columns;
        float contentScale = mini ? 0.70f : 1.0f;
        int contentWidth = 8 + columns * slotSize;
        int contentHeight = 22 + rows * slotSize;
        // Rounding the sine gives only -1, 0 or 1, so the panel shifts by at most one pixel up or
        // down.
        int animationOffset = CONFIG.inventoryAnimation ? (int) Math.round(Math.sin(clientTicks * 0.08)) : 0;

        // The extra MINI scale is applied on top of the panel scale from renderScaled, and
        // popMatrix undoes it before the next panel.
        context.method_51448().pushMatrix();
        context.method_51448().scale(contentScale, contentScale);
        // Positions are divided by contentScale so that, once the grid is scaled, it lands on the
        // given screen position.
        int x = Math.round(position.x() / contentScale) + 4;
        int y = Math.round(position.y() / contentScale) + 18 + animationOffset;

        drawPanel(context, Math.round(position.x() / contentScale), Math.round(position.y() / contentScale) + animationOffset, contentWidth, contentHeight);
        context.method_25303(textRenderer, "INVENTORYHUD " + (mini ? "MINI" : "NORMAL"), x, y - 13, TEXT_PRIMARY);
        String emptySlots = "Свободно: " + countEmptyMainSlots(client);
        context.method_25303(textRenderer, emptySlots, x + contentWidth - 8 - textRenderer.method_1727(emptySlots), y - 13, TEXT_MUTED);
        // The opacity is clamped to 0 to 255 and becomes the alpha byte, so 128 gives 0x801A2533.
        int slotColor = (clamp(CONFIG.inventoryCellOpacity, 0, 255) << 24) | 0x1A2533;

        // main inventory slots 9..35, hotbar excluded
        for (int index = 0; index < totalSlots; index++) {
            int column = index % columns;
            int row = index / columns;
            int slotX = x + column * slotSize;
            int slotY = y + row * slotSize;
            context.method_25294(slotX, slotY, slotX + 18, slotY + 18, slotColor);
            class_1799 stack = client.field_1724.method_31548().method_5438(9 + index);
            if (!stack.method_7960()) {
                context.method_51427(stack, slotX + 1, slotY + 1);
                context.method_51431(textRenderer, stack, slotX + 1, slotY + 1);
            }
        }
        context.method_51448().popMatrix();
    }

    /**
     * Lists tracked combat items in two columns of 98-pixel cells, each with an icon, a name cut
     * to 12 characters and either durability or an arrow marker.
     */
    private static void renderWeapons(class_332 context, class_327 textRenderer, class_310 client, PanelPosition position) {
        List<class_1799> tracked = collectTrackedItems(client);
        int columns = 2;
        int width = panelWidth(HudPanel.WEAPONS);
        int x = position.x() + 4;
        int y = position.y() + 18;

        // The panel height comes from editorPanelHeight, which collects the tracked items a second
        // time each frame.
        drawPanel(context, position.x(), position.y(), width, editorPanelHeight(HudPanel.WEAPONS));
        context.method_25303(textRenderer, "ОРУЖИЕ", x, y - 13, TEXT_PRIMARY);
        String count = "Найдено: " + tracked.size();
        context.method_25303(textRenderer, count, position.x() + width - 8 - textRenderer.method_1727(count), y - 13, TEXT_MUTED);

        for (int index = 0; index < tracked.size(); index++) {
            class_1799 stack = tracked.get(index);
            // Cells are 102 apart across and 20 down, so item 3 sits in the second column of the
            // second row.
            int rowX = x + (index % columns) * 102;
            int rowY = y + (index / columns) * 20;
            boolean critical = isCritical(stack);
            boolean blink = !critical || (clientTicks / 8L) % 2L == 0L;
            context.method_25294(rowX, rowY, rowX + 98, rowY + 18, critical && blink ? 0xC0B02020 : 0xB01A2533);
            if (stack.method_7942()) {
                drawEnchantmentGlow(context, rowX, rowY);
            }
            context.method_51427(stack, rowX + 1, rowY + 1);
            context.method_51431(textRenderer, stack, rowX + 1, rowY + 1);
            String name = itemShortName(stack);
            context.method_25303(textRenderer, name, rowX + 21, rowY + 2, TEXT_PRIMARY);
            // Arrows show the word "есть" in place of a durability value.
            if (isArrow(stack)) {
                context.method_25303(textRenderer, "есть", rowX + 21, rowY + 10, TEXT_MUTED);
            } else if (stack.method_7963()) {
                String durability = durabilityText(stack);
                context.method_25303(textRenderer, durability, rowX + 98 - 4 - textRenderer.method_1727(durability), rowY + 10, critical && blink ? TEXT_DURABILITY_LOW : durabilityColor(stack));
            }
        }
    }

    /**
     * Scans slots 0 to 35 and returns one entry per tracked item path, keeping the order in which
     * they were first found.
     */
    private static List<class_1799> collectTrackedItems(class_310 client) {
        Map<String, class_1799> result = new LinkedHashMap<>();
        boolean hasRangedWeapon = false;
        boolean hasArrow = false;
        for (int index = 0; index < 36; index++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(index);
            if (stack.method_7960()) {
                continue;
            }
            String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
            if (isRangedWeapon(stack)) {
                hasRangedWeapon = true;
            }
            if (isArrow(stack)) {
                hasArrow = true;
            }
            if (isTrackedCombatItem(stack)) {
                // putIfAbsent keeps the first stack found for each item path, so duplicates in
                // later slots are not listed. Every kind of arrow counts as "arrow".
                result.putIfAbsent(isArrow(stack) ? "arrow" : path, stack.method_7972());
            }
        }

        // arrows are only listed when a bow or crossbow is carried
        if (!hasRangedWeapon || !hasArrow) {
            // The "arrow" entry is removed unless both a ranged weapon and an arrow were seen in
            // the same scan.
            result.remove("arrow");
        }

        // LinkedHashMap keeps insertion order, so items appear in the order of their first slot.
        return new ArrayList<>(result.values());
    }

    private static boolean isTrackedCombatItem(class_1799 stack) {
        return isTool(stack) || isRangedWeapon(stack) || isArrow(stack) || isMace(stack);
    }

    private static boolean isRangedWeapon(class_1799 stack) {
        // Matches by exact path string, so only the paths "bow" and "crossbow" count.
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        return path.equals("bow") || path.equals("crossbow");
    }

    private static boolean isArrow(class_1799 stack) {
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        return path.equals("arrow") || path.equals("spectral_arrow") || path.equals("tipped_arrow");
    }

    private static boolean isMace(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12832().equals("mace");
    }

    /**
     * Names of 12 characters or fewer are kept whole; longer ones are cut to their first 12
     * characters, with no ellipsis.
     */
    private static String itemShortName(class_1799 stack) {
        String name = stack.method_7964().getString();
        if (name.length() <= 12) {
            return name;
        }
        return name.substring(0, 12);
    }

    /**
     * Draws a one-pixel outline around a 98 by 18 box, matching the size of a weapon cell.
     */
    private static void drawEnchantmentGlow(class_332 context, int x, int y) {
        context.method_25294(x, y, x + 98, y + 1, 0x804A90E2);
        context.method_25294(x, y + 17, x + 98, y + 18, 0x804A90E2);
        context.method_25294(x, y, x + 1, y + 18, 0x804A90E2);
        context.method_25294(x + 97, y, x + 98, y + 18, 0x804A90E2);
    }

    /**
     * The ARMOR panel is 150 wide. INVENTORY is 188 when horizontal at normal size, and 48 when
     * vertical in MINI, from 68 times 0.70 = 47.6 rounded.
     */
    static int panelWidth(HudPanel panel) {
        return switch (panel) {
            case EFFECTS -> 154;
            case ARMOR -> 6 + 82 + 62;
            case INVENTORY -> Math.round((8 + (CONFIG.inventoryOrientation == Orientation.HORIZONTAL ? 9 : 3) * 20) * (CONFIG.inventoryMode == InventoryMode.MINI ? 0.70f : 1.0f));
            case WEAPONS -> 210;
        };
    }

    /**
     * For EFFECTS this assumes three rows, while resolvePosition uses the live effect count
     * instead. ARMOR with all seven rows enabled gives 28 + 7 * 19 = 161.
     */
    static int editorPanelHeight(HudPanel panel) {
        return switch (panel) {
            case EFFECTS -> CONFIG.potionOrientation == Orientation.HORIZONTAL ? 42 : 18 + 3 * 20 + 2 * CONFIG.potionSpacing;
            case ARMOR -> 28 + (visibleArmorSlots().size() + (CONFIG.armorShowHeld ? 1 : 0) + (CONFIG.armorShowFreeSlots ? 1 : 0) + (CONFIG.armorShowArrows ? 1 : 0)) * 19;
            // A vertical grid at normal size is 22 + 9 * 20 = 202 tall.
            case INVENTORY -> Math.round((22 + (CONFIG.inventoryOrientation == Orientation.HORIZONTAL ? 3 : 9) * 20) * (CONFIG.inventoryMode == InventoryMode.MINI ? 0.70f : 1.0f));
            // Items fill two per row with at least one row, so 5 items make 3 rows and a height of
            // 88.
            case WEAPONS -> 28 + Math.max(1, (collectTrackedItems(class_310.method_1551()).size() + 1) / 2) * 20;
        };
    }

    /**
     * Effects sit at the top left and armor at the top right, 6 from each edge. Inventory sits at
     * the bottom right and weapons at the bottom left, 24 above the bottom edge.
     */
    static PanelPosition defaultPosition(HudPanel panel, int screenWidth, int screenHeight) {
        return switch (panel) {
            case EFFECTS -> new PanelPosition(6, 6);
            case ARMOR -> new PanelPosition(screenWidth - panelWidth(HudPanel.ARMOR) - 6, 6);
            case INVENTORY -> new PanelPosition(screenWidth - panelWidth(HudPanel.INVENTORY) - 5, screenHeight - editorPanelHeight(HudPanel.INVENTORY) - 24);
            case WEAPONS -> new PanelPosition(6, screenHeight - editorPanelHeight(HudPanel.WEAPONS) - 24);
        };
    }

    /**
     * Takes the saved position when there is one, otherwise the default for the current screen
     * size.
     */
    private static PanelPosition resolvePosition(HudPanel panel, int screenWidth, int screenHeight) {
        PanelPosition position = CONFIG.getPosition(panel).orElseGet(() -> defaultPosition(panel, screenWidth, screenHeight));
        float scale = CONFIG.getScale(panel);
        // Clamps with the scaled size so the whole panel stays on screen. Math.max(0, ...) keeps
        // the upper bound at or above zero when a scaled panel is wider or taller than the screen,
        // which pins it to the top-left edge. The effects panel grows with its effects, so it is
        // measured as renderEffects draws it.
        int count = panel == HudPanel.EFFECTS ? class_310.method_1551().field_1724.method_6026().size() : 0;
        int width = panel == HudPanel.EFFECTS && CONFIG.potionOrientation == Orientation.HORIZONTAL ? Math.max(154, count * 150) : panelWidth(panel);
        int height = panel == HudPanel.EFFECTS && CONFIG.potionOrientation == Orientation.VERTICAL ? 18 + count * 20 + Math.max(0, count - 1) * CONFIG.potionSpacing : editorPanelHeight(panel);
        int x = clamp(position.x(), 0, Math.max(0, screenWidth - Math.round(width * scale)));
        int y = clamp(position.y(), 0, Math.max(0, screenHeight - Math.round(height * scale)));
        return new PanelPosition(x, y);
    }

    /**
     * BASIC fills the rectangle and adds one-pixel edges: the top and left use PANEL_BORDER, while
     * the right and bottom use a fainter fixed color.
     */
    static void drawPanel(class_332 context, int x, int y, int width, int height) {
        switch (CONFIG.getBackgroundMode()) {
            case BASIC -> {
                context.method_25294(x, y, x + width, y + height, PANEL_BACKGROUND);
                context.method_25294(x, y, x + width, y + 1, PANEL_BORDER);
                context.method_25294(x, y, x + 1, y + height, PANEL_BORDER);
                context.method_25294(x + width - 1, y, x + width, y + height, 0x804A90E2);
                context.method_25294(x, y + height - 1, x + width, y + height, 0x804A90E2);
            }
            case COLOR -> context.method_25294(x, y, x + width, y + height, CONFIG.getBackgroundColor());
            default -> {
                // other modes draw no background
            }
        }
    }

    /**
     * Translating before scaling makes the scale grow from the panel's top-left corner, so the
     * renderer's 0,0 stays at the resolved position.
     */
    private static void renderScaled(class_332 context, HudPanel panel, PanelPosition position, Consumer<class_332> renderer) {
        float scale = CONFIG.getScale(panel);
        context.method_51448().pushMatrix();
        context.method_51448().translate(position.x(), position.y());
        context.method_51448().scale(scale, scale);
        renderer.accept(context);
        context.method_51448().popMatrix();
    }

    /**
     * Requires a damageable stack, then matches any path that contains one of the listed words,
     * for example "iron_pickaxe" or "netherite_sword".
     */
    private static boolean isTool(class_1799 stack) {
        if (!stack.method_7963()) {
            return false;
        }
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        return path.contains("sword")
                || path.contains("pickaxe")
                || path.contains("axe")
                || path.contains("shovel")
                || path.contains("hoe")
                || path.contains("trident")
                || path.contains("spear");
    }

    private static boolean isCritical(class_1799 stack) {
        // True when less than 15% durability remains. For example, 30 left of 250 is 12%. The
        // damageable check comes first, so the division runs only for damageable stacks.
        return stack.method_7963()
                && ((stack.method_7936() - stack.method_7919()) * 100.0f / stack.method_7936()) < 15.0f;
    }

    /**
     * Counts empty stacks in slots 0 to 35.
     */
    private static int countEmptyMainSlots(class_310 client) {
        int empty = 0;
        for (int index = 0; index < 36; index++) {
            if (client.field_1724.method_31548().method_5438(index).method_7960()) {
                empty++;
            }
        }
        return empty;
    }

    /**
     * Returns as soon as a bow or crossbow is found in slots 0 to 35.
     */
    private static boolean hasRangedWeapon(class_310 client) {
        for (int index = 0; index < 36; index++) {
            if (isRangedWeapon(client.field_1724.method_31548().method_5438(index))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds up the stack counts of every arrow kind in slots 0 to 35.
     */
    private static int countArrows(class_310 client) {
        int count = 0;
        for (int index = 0; index < 36; index++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(index);
            if (isArrow(stack)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    /**
     * Rounds up to whole seconds: 21 ticks give "0:02" and 1250 ticks give "1:03".
     */
    private static String formatTicks(int ticks) {
        int totalSeconds = Math.max(0, (ticks + 19) / 20);
        return String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * The amplifier is zero-based, so 0 shows "I". Values 10 and higher fall back to digits, for
     * example 10 shows "11".
     */
    private static String amplifierText(int amplifier) {
        return switch (amplifier) {
            case 0 -> "I";
            case 1 -> "II";
            case 2 -> "III";
            case 3 -> "IV";
            case 4 -> "V";
            case 5 -> "VI";
            case 6 -> "VII";
            case 7 -> "VIII";
            case 8 -> "IX";
            case 9 -> "X";
            default -> Integer.toString(amplifier + 1);
        };
    }

    /**
     * Any slot other than the four armor slots gets the generic label "Слот".
     */
    private static String armorSlotName(class_1304 slot) {
        return switch (slot) {
            case field_6169 -> "Шлем";
            case field_6174 -> "Нагрудник";
            case field_6172 -> "Поножи";
            case field_6166 -> "Ботинки";
            default -> "Слот";
        };
    }

    /**
     * This overload always uses the percent form.
     */
    private static String durabilityText(class_1799 stack) {
        return durabilityText(stack, true);
    }

    /**
     * With 180 of 250 left this gives "180/250", or "72%" in percent mode. Stacks that cannot be
     * damaged show a dash.
     */
    private static String durabilityText(class_1799 stack, boolean percent) {
        if (!stack.method_7963()) {
            return "—";
        }
        int remaining = stack.method_7936() - stack.method_7919();
        if (!percent) {
            return remaining + "/" + stack.method_7936();
        }
        return Math.round(remaining * 100.0f / stack.method_7936()) + "%";
    }

    /**
     * Above half is high, above a fifth is medium and the rest is low, so 100 of 250 left (0.4) is
     * medium.
     */
    private static int durabilityColor(class_1799 stack) {
        if (!stack.method_7963()) {
            return TEXT_MUTED;
        }
        float ratio = (float) (stack.method_7936() - stack.method_7919()) / stack.method_7936();
        if (ratio > 0.5f) {
            return TEXT_DURABILITY_HIGH;
        }
        if (ratio > 0.2f) {
            return TEXT_DURABILITY_MEDIUM;
        }
        return TEXT_DURABILITY_LOW;
    }

    /**
     * If min is greater than max, min is returned, which is why callers raise the upper bound to
     * at least zero first.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
