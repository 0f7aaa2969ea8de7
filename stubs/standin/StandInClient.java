// Stand-in for the game client, not part of the mod: loads the mod's `client` entrypoint the way
// Fabric does and plays the game's part from typed commands, one a line (README lists them).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class StandInClient {
    private static final Map<String, class_1304> ARMOR_SLOTS = Map.of(
            "head", class_1304.field_6169, "chest", class_1304.field_6174,
            "legs", class_1304.field_6172, "feet", class_1304.field_6166);

    private final class_310 client = new class_310();
    private final class_746 player = new class_746();
    private double mouseX;
    private double mouseY;

    /** A new game: no listeners or key bindings left from another, and the mod loaded afresh. */
    public StandInClient() throws Exception {
        HudRenderCallback.EVENT.clear();
        ClientTickEvents.END_CLIENT_TICK.clear();
        KeyBindingHelper.REGISTERED.clear();
        client.field_1724 = player;
        URL metadata = StandInClient.class.getClassLoader().getResource("fabric.mod.json");
        String json;
        try (InputStream in = metadata.openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (JsonElement entry : JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            // Each entrypoint gets a class loader of its own and an entry's adapter field is
            // ignored, whereas Fabric loads every mod through one shared loader and honours
            // language adapters.
            ClassLoader loader = new ModClassLoader(new URL(metadata, "."), name.substring(0, name.lastIndexOf('.') + 1));
            ((ClientModInitializer) loader.loadClass(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInClient game = new StandInClient();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            game.run(line).forEach(System.out::println);
        }
    }

    /** Runs one command and gives back what it prints. */
    public List<String> run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            return command(words);
        } catch (IllegalArgumentException exception) {
            return List.of("bad command: " + line.trim() + " (" + exception.getMessage() + ")");
        } catch (ArrayIndexOutOfBoundsException exception) {
            return List.of("bad command: " + line.trim() + " (a word is missing)");
        } catch (IOException exception) {
            return List.of("can't read the config: " + exception.getMessage());
        }
    }

    private List<String> command(String[] words) throws IOException {
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "", "#" -> { }
            case "size" -> {
                client.width = Integer.parseInt(words[1]);
                client.height = Integer.parseInt(words[2]);
                if (screen != null) {
                    client.method_1507(screen);
                }
            }
            case "item" -> player.inventory.main[slot(words[1])] = stack(words, 2, true);
            case "armor" -> {
                class_1304 slot = ARMOR_SLOTS.get(words[1]);
                if (slot == null) {
                    throw new IllegalArgumentException("no armor slot " + words[1]);
                }
                player.armor.put(slot, stack(words, 2, false));
            }
            case "effect" -> {
                if (words[2].equals("clear")) {
                    player.effects.remove(words[1]);
                } else {
                    int ticks = words[3].equals("inf") ? -1 : Integer.parseInt(words[3]);
                    class_1291 effect = new class_1291(class_2561.method_43470(words[1]));
                    player.effects.put(words[1], new class_1293(new class_6880<>(effect), ticks, Integer.parseInt(words[2]) - 1));
                }
            }
            case "health" -> {
                player.health = Float.parseFloat(words[1]);
                player.maxHealth = Float.parseFloat(words[2]);
            }
            case "food" -> player.hunger.food = Integer.parseInt(words[1]);
            case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                // End-of-tick listeners run only as often as this command asks, not twenty times a
                // second as in the running game.
                for (int i = 0; i < count; i++) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "key" -> {
                int code = Integer.parseInt(words[1]);
                KeyBindingHelper.REGISTERED.stream().filter(key -> key.keyCode() == code).forEach(class_304::press);
            }
            case "esc", "click", "drag", "release" -> {
                if (screen == null) {
                    return List.of("no screen is open");
                }
                if (words[0].equals("esc")) {
                    screen.method_25419();
                    return List.of();
                }
                double x = Double.parseDouble(words[1]);
                double y = Double.parseDouble(words[2]);
                class_11909 click = new class_11909(x, y, 0);
                if (words[0].equals("click")) {
                    screen.method_25402(click, false);
                } else if (words[0].equals("drag")) {
                    // The drag delta is the distance from the last point given to click, drag or
                    // release, not the real mouse motion the game would report.
                    screen.method_25403(click, x - mouseX, y - mouseY);
                } else {
                    screen.method_25406(click);
                }
                mouseX = x;
                mouseY = y;
            }
            case "frame" -> {
                class_332 context = new class_332(client.width, client.height);
                // The HUD callback runs only when no screen is open, while the game also draws the
                // HUD beneath an open screen; the screen is given a frame delta of 0.
                if (screen != null) {
                    screen.method_25394(context, (int) mouseX, (int) mouseY, 0);
                } else {
                    HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
                }
                return context.lines;
            }
            case "config" -> {
                Path file = FabricLoader.getInstance().getConfigDir().resolve("statushud.properties");
                return Files.exists(file) ? Files.readAllLines(file) : List.of("no config file");
            }
            default -> {
                return List.of("unknown command: " + words[0]);
            }
        }
        return List.of();
    }

    private static int slot(String word) {
        int slot = Integer.parseInt(word);
        if (slot < 0 || slot > 35) {
            throw new IllegalArgumentException("slot " + slot + " is not 0..35");
        }
        return slot;
    }

    /**
     * Reads `ID [COUNT] [DAMAGE MAX] [glint]` from words[from] on, or `empty`. Armor takes no count
     * and needs DAMAGE MAX.
     */
    private static class_1799 stack(String[] words, int from, boolean counted) {
        if (words[from].equals("empty")) {
            return class_1799.field_8037;
        }
        List<Integer> numbers = new ArrayList<>();
        boolean glint = false;
        for (int i = from + 1; i < words.length; i++) {
            if (words[i].equals("glint")) {
                glint = true;
            } else {
                numbers.add(Integer.parseInt(words[i]));
            }
        }
        int count = counted && numbers.size() % 2 == 1 ? numbers.remove(0) : 1;
        if (numbers.size() != 2 && !(counted && numbers.isEmpty())) {
            throw new IllegalArgumentException("expected " + (counted ? "[COUNT] [DAMAGE MAX]" : "DAMAGE MAX"));
        }
        int damage = numbers.isEmpty() ? 0 : numbers.get(0);
        int max = numbers.isEmpty() ? 0 : numbers.get(1);
        return new class_1799(new class_1792(class_2960.method_60655("minecraft", words[from])), count, damage, max, glint);
    }

    /** Loads the mod's own package itself, as Fabric's class loader does, and the game from its parent. */
    private static final class ModClassLoader extends URLClassLoader {
        private final String modPackage;

        ModClassLoader(URL root, String modPackage) {
            super(new URL[] {root}, StandInClient.class.getClassLoader());
            this.modPackage = modPackage;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith(modPackage)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : findClass(name);
            }
        }
    }
}
