package ru.calretix.statushud;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import standin.StandInClient;

/** Starts the stand-in game on a given settings file, as the start does, and runs commands on it. */
final class Games {
    static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir();

    private Games() {
    }

    static void clearConfig() throws IOException {
        if (Files.exists(CONFIG_DIR)) {
            try (Stream<Path> files = Files.walk(CONFIG_DIR)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    static void writeConfig(String properties) throws IOException {
        Files.createDirectories(CONFIG_DIR);
        Files.writeString(CONFIG_DIR.resolve("statushud.properties"), properties);
    }

    /** An empty text starts with no settings file at all. */
    static StandInClient start(String properties) throws Exception {
        clearConfig();
        if (!properties.isEmpty()) {
            writeConfig(properties);
        }
        return new StandInClient();
    }

    static List<String> run(StandInClient game, String... commands) {
        List<String> printed = new ArrayList<>();
        for (String command : commands) {
            printed.addAll(game.run(command));
        }
        return printed;
    }
}
