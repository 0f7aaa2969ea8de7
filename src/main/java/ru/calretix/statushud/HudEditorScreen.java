/*
 * Full-screen editor for the status HUD. method_25426 loads each panel's position from the config
 * or a size-based default, and each frame draws the background-mode strip, the section tabs with
 * their setting rows, the four panels with hide buttons, a colour wheel and scale slider for the
 * selected panel, and a hotbar preview. Left-button presses are tested in a fixed priority order
 * and change config fields directly, and setting rows save at once. Panel positions stay in a
 * local map while dragged and are written back and saved on release after a drag, or on close.
 * Panel sizes are recomputed from the config scale in render, press and drag, so all three agree
 * on hit boxes.
 */
package ru.calretix.statushud;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
final class HudEditorScreen extends class_437 {
	private static final int TEXT_MUTED = 0xFFB8C6D9;
	private static final int TEXT_PRIMARY = 0xFFFFFFFF;
	private static final int CONTROL_X = 12;
	private static final int CONTROL_Y = 48;
	private static final int CONTROL_WIDTH = 260;
	/**
	 * Height of the background-mode strip; render draws it and the click handler hit-tests it.
	 */
	private static final int CONTROL_HEIGHT = 22;
	private final HudConfig config;
	/**
	 * Working copy of panel positions; drags update only this map, and persistPositions copies it
	 * into the config.
	 */
	private final Map<HudPanel, PanelPosition> positions = new EnumMap<>(HudPanel.class);
	/**
	 * Panel being moved; set by a press on a panel body and cleared on button-0 release.
	 */
	private HudPanel draggedPanel;
	/**
	 * Panel whose colour wheel and scale slider are shown; it stays selected after release until
	 * another panel or hide button is clicked.
	 */
	private HudPanel selectedPanel;
	/**
	 * Cursor offset from the panel's top-left corner at press time, so the panel keeps its grip
	 * point instead of jumping its corner under the cursor.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * True while a left press that began on the colour wheel or scale slider is held; drag events
	 * then adjust that control instead of moving a panel.
	 */
	private boolean draggingControl;

	@Environment(EnvType.CLIENT)
	private enum HudSection {
		INVENTORY("INVENTORY"),
		ARMOR("ARMOR"),
		POTIONS("POTIONS");

		final String title;

		HudSection(String title) {
			this.title = title;
		}
	}

	/**
	 * Picks which group of rows drawSectionSettings draws and handleSectionSettingsClick changes.
	 */
	private HudSection activeSection = HudSection.INVENTORY;

	HudEditorScreen(HudConfig config) {
		super(class_2561.method_43470("Настройка Status HUD"));
		this.config = config;
	}

	/**
	 * Rebuilds positions from scratch, so earlier values are replaced by stored config or defaults
	 * for the current field_22789 × field_22790 size.
	 */
	protected void method_25426() {
		positions.clear();
		for (HudPanel panel : HudPanel.values()) {
			positions.put(panel, resolvePosition(panel));
		}
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, field_22789, field_22790, 0xC0121924);
		context.method_25303(field_22793, "НАСТРОЙКА STATUS HUD", 12, 12, TEXT_PRIMARY);
		context.method_25303(
			field_22793,
			"Перетаскивайте панели мышью. O или Esc — сохранить и закрыть.",
			12,
			28,
			TEXT_MUTED
		);

		context.method_25294(CONTROL_X, CONTROL_Y, CONTROL_X + CONTROL_WIDTH, CONTROL_Y + CONTROL_HEIGHT, 0xD0202C40);
		context.method_25303(
			field_22793,
			"Фон: " + config.getBackgroundMode().displayName() + " (клик — сменить)",
			CONTROL_X + 8,
			CONTROL_Y + 7,
			TEXT_PRIMARY
		);

		drawSectionNavigation(context);
		drawSectionSettings(context);

		for (HudPanel panel : HudPanel.values()) {
			PanelPosition position = positions.get(panel);
			// Scaled size, e.g. width 100 at scale 1.25 rounds to 125; the press and drag handlers
			// repeat this formula so hit boxes match what is drawn.
			int panelWidth = Math.round(StatusHudClient.panelWidth(panel) * config.getScale(panel));
			int panelHeight = Math.round(StatusHudClient.editorPanelHeight(panel) * config.getScale(panel));
			boolean hovered = isInside(mouseX, mouseY, position.x(), position.y(), panelWidth, panelHeight);
			StatusHudClient.drawPanel(context, position.x(), position.y(), panelWidth, panelHeight);
			// Bars along the top and bottom edges mark a hovered, dragged or selected panel.
			if (hovered || panel == draggedPanel || panel == selectedPanel) {
				context.method_25294(position.x(), position.y(), position.x() + panelWidth, position.y() + 2, 0xFFFFD166);
				context.method_25294(position.x(), position.y() + panelHeight - 2, position.x() + panelWidth, position.y() + panelHeight, 0xFFFFD166);
			}
			context.method_25303(field_22793, panel.displayName(), position.x() + 8, position.y() + 8, TEXT_PRIMARY);
			int hideButtonWidth = 52;
			// Hide button sits 4 px from the right edge; the press handler uses the same offsets
			// with a 15 px tall box.
			int hideButtonX = position.x() + panelWidth - hideButtonWidth - 4;
			context.method_25294(hideButtonX, position.y() + 3, hideButtonX + hideButtonWidth, position.y() + 18, config.isVisible(panel) ? 0xD04A2630 : 0xD03A6A4A);
			context.method_25303(field_22793, config.isVisible(panel) ? "СКРЫТЬ" : "ПОКАЗАТЬ", hideButtonX + 4, position.y() + 7, TEXT_PRIMARY);
			context.method_25303(field_22793, config.isVisible(panel) ? "Клик — настройки" : "Виджет скрыт", position.x() + 8, position.y() + 25, TEXT_MUTED);
		}

		// Widget controls are drawn after the panels, so they lie on top of them.
		if (selectedPanel != null) {
			drawWidgetControls(context, mouseX, mouseY);
		}
		drawVanillaPreview(context);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		// Only button 0 is handled; other buttons go to the superclass.
		if (click.method_74245() == 0) {
			// Priority order: mode strip, section tabs, setting rows, the selected panel's wheel
			// and slider, then panels; the first match consumes the click.
			if (isInside(click.comp_4798(), click.comp_4799(), CONTROL_X, CONTROL_Y, CONTROL_WIDTH, CONTROL_HEIGHT)) {
				BackgroundMode[] modes = BackgroundMode.values();
				// Cycles by ordinal and wraps, e.g. with three modes ordinal 2 becomes (2 + 1) % 3
				// = 0.
				int next = (config.getBackgroundMode().ordinal() + 1) % modes.length;
				config.setBackgroundMode(modes[next]);
				return true;
			}
			if (handleSectionNavigationClick(click.comp_4798(), click.comp_4799())) return true;
			if (handleSectionSettingsClick(click.comp_4798(), click.comp_4799())) return true;
			// Wheel and slider respond only while a panel is selected, matching when render draws
			// them.
			if (selectedPanel != null && isOnColorWheel(click.comp_4798(), click.comp_4799())) {
				setColorFromPoint(click.comp_4798(), click.comp_4799());
				draggingControl = true;
				return true;
			}
			if (selectedPanel != null && isOnScaleSlider(click.comp_4798(), click.comp_4799())) {
				setScaleFromPoint(click.comp_4798());
				draggingControl = true;
				return true;
			}
			// Panels are tested in enum order, so where two overlap, the one earlier in HudPanel
			// takes the click.
			for (HudPanel panel : HudPanel.values()) {
				PanelPosition position = positions.get(panel);
				int panelWidth = Math.round(StatusHudClient.panelWidth(panel) * config.getScale(panel));
				int panelHeight = Math.round(StatusHudClient.editorPanelHeight(panel) * config.getScale(panel));
				int hideButtonWidth = 52;
				int hideButtonX = position.x() + panelWidth - hideButtonWidth - 4;
				// Hide button is tested before the panel body so toggling visibility never starts
				// a drag; it also selects the panel.
				if (isInside(click.comp_4798(), click.comp_4799(), hideButtonX, position.y() + 3, hideButtonWidth, 15)) {
					config.setVisible(panel, !config.isVisible(panel));
					selectedPanel = panel;
					return true;
				}
				if (isInside(click.comp_4798(), click.comp_4799(), position.x(), position.y(), panelWidth, panelHeight)) {
					selectedPanel = panel;
					draggedPanel = panel;
					dragOffsetX = (int) click.comp_4798() - position.x();
					dragOffsetY = (int) click.comp_4799() - position.y();
					return true;
				}
			}
		}
		return super.method_25402(click, doubled);
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		// A control drag changes the value only while the cursor is within the wheel or slider hit
		// area; moving off keeps the last value.
		if (click.method_74245() == 0 && draggingControl && selectedPanel != null) {
			if (isOnColorWheel(click.comp_4798(), click.comp_4799())) setColorFromPoint(click.comp_4798(), click.comp_4799());
			if (isOnScaleSlider(click.comp_4798(), click.comp_4799())) setScaleFromPoint(click.comp_4798());
			return true;
		}
		if (click.method_74245() == 0 && draggedPanel != null) {
			int panelWidth = Math.round(StatusHudClient.panelWidth(draggedPanel) * config.getScale(draggedPanel));
			int panelHeight = Math.round(StatusHudClient.editorPanelHeight(draggedPanel) * config.getScale(draggedPanel));
			// Keeps the panel on screen; Math.max(0, …) keeps the upper bound valid when the
			// scaled panel is larger than the screen, pinning it at 0.
			int x = clamp((int) click.comp_4798() - dragOffsetX, 0, Math.max(0, field_22789 - panelWidth));
			int y = clamp((int) click.comp_4799() - dragOffsetY, 0, Math.max(0, field_22790 - panelHeight));
			positions.put(draggedPanel, new PanelPosition(x, y));
			return true;
		}
		return super.method_25403(click, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(class_11909 click) {
		if (click.method_74245() == 0) {
			// Plain clicks on panels write nothing; after a control drag this save also stores the
			// colour or scale set through the config setters.
			if (draggedPanel != null || draggingControl) persistPositions();
			draggedPanel = null;
			draggingControl = false;
			// Button-0 releases are consumed even when nothing was dragged.
			return true;
		}
		return super.method_25406(click);
	}

	@Override
	public void method_25419() {
		// Positions are saved before method_1507(null) is called, so closing always writes them.
		persistPositions();
		class_310.method_1551().method_1507(null);
	}

	private void drawSectionNavigation(class_332 context) {
		int x = CONTROL_X;
		int y = 76;
		for (HudSection section : HudSection.values()) {
			// Must stay in step with handleSectionNavigationClick: x = CONTROL_X + ordinal * 86, 80×20
			// buttons at y 76.
			int buttonX = x + section.ordinal() * 86;
			int color = section == activeSection ? 0xFF3C6E9E : 0xD0202C40;
			context.method_25294(buttonX, y, buttonX + 80, y + 20, color);
			context.method_25303(field_22793, section.title, buttonX + 7, y + 6, TEXT_PRIMARY);
		}
	}

	private void drawSectionSettings(class_332 context) {
		int x = CONTROL_X;
		int y = 102;
		context.method_25303(field_22793, "РАЗДЕЛ НАСТРОЕК", x, y, TEXT_MUTED);
		y += 16;
		if (activeSection == HudSection.INVENTORY) {
			drawSetting(context, "Режим: " + config.inventoryMode.displayName, x, y, 0);
			drawSetting(context, "Ориентация: " + config.inventoryOrientation.displayName, x, y + 20, 1);
			drawSetting(context, "Прозрачность ячеек: " + Math.round(config.inventoryCellOpacity / 255F * 100) + "%", x, y + 40, 2);
			drawSetting(context, "Анимация: " + (config.inventoryAnimation ? "Вкл" : "Выкл"), x, y + 60, 3);
		} else if (activeSection == HudSection.ARMOR) {
			drawSetting(context, "Прочность: " + (config.armorDurabilityPercent ? "%" : "числа"), x, y, 0);
			drawSetting(context, "Свободные слоты: " + onOff(config.armorShowFreeSlots), x, y + 20, 1);
			drawSetting(context, "Стрелы: " + onOff(config.armorShowArrows), x, y + 40, 2);
			drawSetting(context, "Рука: " + onOff(config.armorShowHeld), x, y + 60, 3);
			drawSetting(context, "Части брони: " + armorVisibility(), x, y + 80, 4);
		} else {
			drawSetting(context, "Ориентация: " + config.potionOrientation.displayName, x, y, 0);
			drawSetting(context, "Время: " + config.potionTimeStyle.displayName, x, y + 20, 1);
			drawSetting(context, "Отступ: " + config.potionSpacing, x, y + 40, 2);
			drawSetting(context, "Анимация: " + (config.potionAnimation ? "Вкл" : "Выкл"), x, y + 60, 3);
		}
	}

	private void drawSetting(class_332 context, String label, int x, int y, int index) {
		// Rows are 18 px tall on a 20 px pitch from y 118, matching the /20 row index in
		// handleSectionSettingsClick.
		context.method_25294(x, y, x + CONTROL_WIDTH, y + 18, 0xB0202C40);
		context.method_25303(field_22793, label, x + 7, y + 5, TEXT_PRIMARY);
	}

	private String armorVisibility() {
		// Counts enabled armor parts, e.g. only helmet and boots on gives "2/4".
		int shown = (config.armorShowHelmet ? 1 : 0) + (config.armorShowChest ? 1 : 0) + (config.armorShowLegs ? 1 : 0) + (config.armorShowBoots ? 1 : 0);
		return shown + "/4";
	}

	private static String onOff(boolean value) {
		return value ? "Вкл" : "Выкл";
	}

	private boolean handleSectionNavigationClick(double mouseX, double mouseY) {
		int y = 76;
		for (HudSection section : HudSection.values()) {
			int x = CONTROL_X + section.ordinal() * 86;
			if (isInside(mouseX, mouseY, x, y, 80, 20)) {
				activeSection = section;
				return true;
			}
		}
		return false;
	}

	private boolean handleSectionSettingsClick(double mouseX, double mouseY) {
		int x = CONTROL_X;
		int y = 118;
		// Box is 110 px tall from y 118, covering up to five 20 px rows; e.g. mouseY 160 gives
		// (160 - 118) / 20 = 2, clamped to 0..4.
		if (!isInside(mouseX, mouseY, x, y, CONTROL_WIDTH, 110)) return false;
		int index = Math.max(0, Math.min(4, ((int) mouseY - y) / 20));
		// Any click inside the box saves, even on a row the active section lacks, such as index 4
		// under INVENTORY.
		if (activeSection == HudSection.INVENTORY) {
			// Opacity steps by 32 and is capped at 255, then wraps: 224 becomes 255, and 255
			// becomes 0.
			if (index == 0) config.inventoryMode = config.inventoryMode == InventoryMode.NORMAL ? InventoryMode.MINI : InventoryMode.NORMAL;
			else if (index == 1) config.inventoryOrientation = config.inventoryOrientation == Orientation.HORIZONTAL ? Orientation.VERTICAL : Orientation.HORIZONTAL;
			else if (index == 2) config.inventoryCellOpacity = config.inventoryCellOpacity >= 255 ? 0 : Math.min(255, config.inventoryCellOpacity + 32);
			else if (index == 3) config.inventoryAnimation = !config.inventoryAnimation;
		} else if (activeSection == HudSection.ARMOR) {
			// Row 4 flips all four armor parts together, so a 3/4 state becomes 1/4 rather than
			// all on or all off.
			if (index == 0) config.armorDurabilityPercent = !config.armorDurabilityPercent;
			else if (index == 1) config.armorShowFreeSlots = !config.armorShowFreeSlots;
			else if (index == 2) config.armorShowArrows = !config.armorShowArrows;
			else if (index == 3) config.armorShowHeld = !config.armorShowHeld;
			else if (index == 4) { config.armorShowHelmet = !config.armorShowHelmet; config.armorShowChest = !config.armorShowChest; config.armorShowLegs = !config.armorShowLegs; config.armorShowBoots = !config.armorShowBoots; }
		} else {
			// Spacing steps by 1 and wraps after 10, so 10 becomes 0.
			if (index == 0) config.potionOrientation = config.potionOrientation == Orientation.HORIZONTAL ? Orientation.VERTICAL : Orientation.HORIZONTAL;
			else if (index == 1) config.potionTimeStyle = config.potionTimeStyle == PotionTimeStyle.NUMERIC ? PotionTimeStyle.BAR : PotionTimeStyle.NUMERIC;
			else if (index == 2) config.potionSpacing = config.potionSpacing >= 10 ? 0 : config.potionSpacing + 1;
			else if (index == 3) config.potionAnimation = !config.potionAnimation;
		}
		// Setting rows save immediately, unlike panel positions, which wait for release or close.
		config.save();
		return true;
	}

	private void drawWidgetControls(class_332 context, int mouseX, int mouseY) {
		// Centre (field_22789 / 2, field_22790 / 2 - 45) is recomputed in isOnColorWheel,
		// isOnScaleSlider and both setters, so all must change together.
		int cx = field_22789 / 2;
		int cy = field_22790 / 2 - 45;
		context.method_25303(field_22793, "Настройки: " + selectedPanel.displayName(), cx - 64, cy - 96, TEXT_PRIMARY);
		context.method_25303(field_22793, "Цвет фона", cx - 28, cy - 82, TEXT_MUTED);
		for (int i = 0; i < 24; i++) {
			// 24 swatches 15° apart on a 55 px radius with hue i / 24; since screen y points down,
			// angle grows clockwise, matching atan2 in setColorFromPoint.
			double angle = Math.PI * 2 * i / 24;
			int x = cx + (int) (Math.cos(angle) * 55) - 7;
			int y = cy + (int) (Math.sin(angle) * 55) - 7;
			int rgb = Color.HSBtoRGB(i / 24F, 0.85F, 1F) & 0xFFFFFF;
			context.method_25294(x, y, x + 14, y + 14, 0xC0000000 | rgb);
		}
		// Centre square previews the current background colour.
		context.method_25294(cx - 12, cy - 12, cx + 12, cy + 12, config.getBackgroundColor());

		int sliderLeft = cx - 120;
		int sliderRight = cx + 120;
		int sliderY = cy + 90;
		context.method_25294(sliderLeft, sliderY, sliderRight, sliderY + 5, 0xFF657080);
		// Knob maps scale 0.50..1.75 onto the 240 px track, e.g. scale 1.0 sits (0.5 / 1.25) × 240
		// = 96 px from the left end.
		int knobX = sliderLeft + Math.round((config.getScale(selectedPanel) - 0.50F) / 1.25F * (sliderRight - sliderLeft));
		context.method_25294(knobX - 4, sliderY - 4, knobX + 5, sliderY + 9, 0xFFFFFFFF);
		context.method_25303(field_22793, "−", sliderLeft - 18, sliderY - 4, 0xFFFF4444);
		context.method_25303(field_22793, "+", sliderRight + 8, sliderY - 4, 0xFF55FF55);
		context.method_25303(field_22793, String.format("Размер: %.0f%%", config.getScale(selectedPanel) * 100), cx - 36, sliderY + 14, TEXT_MUTED);
	}

	private void drawVanillaPreview(class_332 context) {
		class_310 client = class_310.method_1551();
		// Nothing is drawn while field_1724 is null.
		if (client.field_1724 == null) return;
		int slotSize = 20;
		int hotbarWidth = slotSize * 9;
		// Nine 20 px slots centred horizontally, 44 px above the bottom edge; HP, hunger and the
		// label sit 17 and 31 px above the slots.
		int hotbarX = Math.max(0, (field_22789 - hotbarWidth) / 2);
		int hotbarY = Math.max(0, field_22790 - 44);
		context.method_25303(field_22793, "СТАНДАРТНЫЙ HUD", hotbarX, hotbarY - 31, TEXT_MUTED);
		context.method_25303(field_22793, String.format("HP: %.0f/%.0f", client.field_1724.method_6032(), client.field_1724.method_6063()), hotbarX, hotbarY - 17, 0xFFFF7777);
		context.method_25303(field_22793, "Голод: " + client.field_1724.method_7344().method_7586() + "/20", hotbarX + 86, hotbarY - 17, 0xFFFFC857);
		for (int slot = 0; slot < 9; slot++) {
			int x = hotbarX + slot * slotSize;
			context.method_25294(x, hotbarY, x + 18, hotbarY + 18, 0xC0222A38);
			class_1799 stack = client.field_1724.method_31548().method_5438(slot);
			// Empty stacks are skipped, leaving only the slot background.
			if (!stack.method_7960()) {
				context.method_51427(stack, x + 1, hotbarY + 1);
				context.method_51431(field_22793, stack, x + 1, hotbarY + 1);
			}
		}
	}

	private boolean isOnColorWheel(double x, double y) {
		int cx = field_22789 / 2;
		int cy = field_22790 / 2 - 45;
		// Radius 72 reaches past the swatches (centres at 55, corners about 65), and any point
		// inside the disc also counts.
		return Math.hypot(x - cx, y - cy) <= 72;
	}

	private boolean isOnScaleSlider(double x, double y) {
		int cx = field_22789 / 2;
		int cy = field_22790 / 2 - 45;
		// Box extends 15 px past each end of the 240 px track and spans cy + 78..cy + 105 around
		// the track at cy + 90, so the knob is easy to grab.
		return x >= cx - 135 && x <= cx + 135 && y >= cy + 78 && y <= cy + 105;
	}

	private void setColorFromPoint(double x, double y) {
		int cx = field_22789 / 2;
		int cy = field_22790 / 2 - 45;
		// atan2 gives -π..π; dividing by 2π, adding 1 and taking % 1 maps it to 0..1, e.g. a point
		// straight below centre gives π/2, so hue 0.25.
		float hue = (float) (((Math.atan2(y - cy, x - cx) / (Math.PI * 2)) + 1) % 1);
		// Stored colour uses alpha 0xA0 and saturation 0.82, while the swatches are drawn with
		// 0xC0 and 0.85.
		config.setBackgroundColor(0xA0000000 | (Color.HSBtoRGB(hue, 0.82F, 1F) & 0xFFFFFF));
	}

	private void setScaleFromPoint(double x) {
		int cx = field_22789 / 2;
		// Track starts at cx - 120 and is 240 px; t is clamped to 0..1, giving 0.50..1.75, e.g. x
		// = cx yields 0.5 + 0.5 × 1.25 = 1.125.
		float value = 0.50F + clamp((float) ((x - (cx - 120)) / 240), 0F, 1F) * 1.25F;
		config.setScale(selectedPanel, value);
	}

	private PanelPosition resolvePosition(HudPanel panel) {
		// When the config has no stored position, a default is computed from the current screen
		// size.
		return config.getPosition(panel).orElseGet(() -> StatusHudClient.defaultPosition(panel, field_22789, field_22790));
	}

	private void persistPositions() {
		// Writes every panel, including unmoved ones, then saves once.
		for (Map.Entry<HudPanel, PanelPosition> entry : positions.entrySet()) {
			config.setPosition(entry.getKey(), entry.getValue().x(), entry.getValue().y());
		}
		config.save();
	}

	private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
		// Edges are inclusive, so a box of width w accepts w + 1 pixel columns.
		return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
