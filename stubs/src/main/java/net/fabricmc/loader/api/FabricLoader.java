// Stand-in for Fabric Loader: finds every fabric.mod.json on the class path and runs their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static FabricLoader instance;
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() throws IOException {
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) {
            try {
                instance = new FabricLoader();
            } catch (IOException e) {
                throw new IllegalStateException("Couldn't read the mods' fabric.mod.json", e);
            }
        }
        return instance;
    }

    public boolean isModLoaded(String id) {
        // Only ids in found files count; Fabric Loader also reports built-in mods such as
        // minecraft and java.
        return mods.stream().anyMatch(m -> m.get("id").getAsString().equals(id));
    }

    /** Runs every mod's "main" entrypoints, then every "client" one, as the loader does when the game starts. */
    public void launch() throws ReflectiveOperationException {
        for (Object o : entrypoints("main")) {
            ((ModInitializer) o).onInitialize();
        }
        for (Object o : entrypoints("client")) {
            ((ClientModInitializer) o).onInitializeClient();
        }
    }

    private List<Object> entrypoints(String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(kind)) {
                continue;
            }
            for (JsonElement e : points.getAsJsonArray(kind)) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                // Values must name a class with a public no-argument constructor; Fabric Loader
                // also accepts Class::member values.
                out.add(Class.forName(name).getConstructor().newInstance());
            }
        }
        return out;
    }
}
