// Stand-in for the game's main class: Fabric Loader's start, then an integrated server with one world and one
// joined client player "Dev", driven by one player action a line, printing what the player then sees.
package net.minecraft.client.main;

import com.cinemamod.mcef.MCEFBrowser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1044;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5616;
import net.minecraft.class_7923;
import net.minecraft.class_827;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private static boolean launched;

    public final MinecraftServer server;
    public final class_310 client;
    public final class_3222 player;
    /** The screen as last printed, so an unchanged screen isn't printed again. */
    private String lastScreen = "";

    /** Starts the mods once per process, then a new world with a stone floor at y=63 and "Dev" joined at (0, 64, 0). */
    public Main() throws ReflectiveOperationException {
        if (!launched) {
            launched = true;
            FabricLoader.getInstance().launch();
        }
        server = new MinecraftServer();
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                world().method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 2);
            }
        }
        client = new class_310();
        player = server.join("Dev", 4, client, 0.5, 64, 0.5);
    }

    /**
     * Minecraft's main parses launch options and opens the game window, while this one ignores its
     * arguments and reads actions from standard input until input ends or a line reads quit.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main();
        System.out.print(game.seen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                System.out.print(game.run(line.trim()));
            }
        }
    }

    public class_3218 world() {
        return server.method_30002();
    }

    /** Carries out one player action and returns what the player then sees. */
    public String run(String line) {
        String[] w = line.split(" ");
        String rest = line.substring(w[0].length()).trim();
        class_437 screen = client.field_1755;
        switch (w[0]) {
            case "fill" -> fill(w);
            case "use" -> {
                class_2338 pos = pos(w, 1);
                player.method_5660(w.length > 5 && w[5].equals("sneak"));
                world().method_8320(pos).onUse(world(), pos, player, new class_3965(pos, class_2350.method_10168(w[4])));
                player.method_5660(false);
            }
            case "click" -> {
                class_339 widget = widget(screen, rest);
                if (widget == null) {
                    return "no \"" + rest + "\" on the screen\n";
                }
                double x = widget.method_46426() + widget.method_25368() / 2.0;
                double y = widget.method_46427() + widget.method_25364() / 2.0;
                screen.method_25402(x, y, 0);
                screen.method_25406(x, y, 0);
            }
            case "type" -> rest.chars().forEach(c -> screen.method_25400((char) c, 0));
            case "key" -> {
                int code = Integer.parseInt(w[1]), mods = w.length > 2 ? Integer.parseInt(w[2]) : 0;
                screen.method_25404(code, 0, mods);
                screen.method_16803(code, 0, mods);
            }
            case "chat" -> server.runCommand(player, rest.substring(1));
            case "page" -> {
                List<MCEFBrowser> shown = new ArrayList<>(browsers().values());
                if (shown.isEmpty()) {
                    return "no screen page near you\n";
                }
                shown.get(0).console(rest);
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.tick();
                    client.tick();
                }
            }
            case "look" -> {
                lastScreen = "";
                return seen() + look();
            }
            default -> {
                return "unknown action: " + w[0] + "\n";
            }
        }
        return seen();
    }

    private void fill(String[] w) {
        class_2680 state = class_7923.field_41175.method_10223(id(w[1])).method_9564();
        class_2338 a = pos(w, 2), b = w.length > 5 ? pos(w, 5) : a;
        for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++) {
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++) {
                for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++) {
                    world().method_8652(new class_2338(x, y, z), state, 3);
                }
            }
        }
    }

    private static class_2960 id(String text) {
        String[] parts = text.split(":", 2);
        return parts.length == 2 ? class_2960.method_60655(parts[0], parts[1]) : class_2960.method_60655("minecraft", text);
    }

    private static class_2338 pos(String[] w, int from) {
        return new class_2338(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static class_339 widget(class_437 screen, String label) {
        if (screen != null) {
            for (class_364 child : screen.method_25396()) {
                if (child instanceof class_339 c && (c.method_25369().getString().equals(label) || c.label().equals(label))) {
                    return c;
                }
            }
        }
        return null;
    }

    /** New chat and action bar messages, then the open screen as drawn when it changed. */
    public String seen() {
        StringBuilder out = new StringBuilder();
        client.messages.forEach(m -> out.append(m).append('\n'));
        client.messages.clear();
        StringBuilder drawn = new StringBuilder();
        if (client.field_1755 != null) {
            class_332 g = new class_332();
            client.field_1755.method_25394(g, 0, 0, 0);
            // Rendering may close the screen, as a panel whose screen is gone does.
            if (client.field_1755 != null) {
                drawn.append("screen ").append(client.field_1755.getClass().getSimpleName()).append(":\n");
                g.lines().forEach(l -> drawn.append("  ").append(l).append('\n'));
            }
        }
        if (!drawn.toString().equals(lastScreen)) {
            out.append(drawn.isEmpty() ? "no screen open\n" : drawn);
            lastScreen = drawn.toString();
        }
        return out.toString();
    }

    private String look() {
        StringBuilder out = new StringBuilder();
        browsers().forEach((be, b) -> {
            String script = b.lastScript() == null ? "none" : b.lastScript();
            int call = script.lastIndexOf("(function(){");
            out.append("screen at ").append(be.method_11016().method_23854()).append(": ").append(b.getURL())
                    .append(" ").append(b.width).append("x").append(b.height).append(", last script: ")
                    .append(call >= 0 ? script.substring(call) : script.length() > 80 ? script.substring(0, 80) + "..." : script)
                    .append('\n');
        });
        return out.isEmpty() ? "no screen shows a page\n" : out.toString();
    }

    /**
     * The page each screen block entity of the client world shows, nearest first, found the way a person sees
     * it: the screen's renderer draws a texture, which belongs to one browser.
     */
    public Map<class_2586, MCEFBrowser> browsers() {
        Map<class_2586, MCEFBrowser> out = new LinkedHashMap<>();
        if (client.field_1687 == null) {
            return out;
        }
        class_243 eye = client.field_1724.method_33571();
        List<class_2586> all = client.field_1687.blockEntities();
        all.sort(Comparator.comparingDouble(be -> class_243.method_24953(be.method_11016()).method_1025(eye)));
        for (class_2586 be : all) {
            class_827<class_2586> renderer = class_5616.create(be.method_11017());
            if (renderer == null) {
                continue;
            }
            class_4597.Recording buffers = new class_4597.Recording();
            renderer.method_3569(be, 0, new class_4587(), buffers, 0, 0);
            for (class_1921 layer : buffers.buffers.keySet()) {
                class_1044 texture = client.method_1531().method_4619(layer.texture());
                for (MCEFBrowser b : MCEFBrowser.OPEN) {
                    if (texture != null && b.getRenderer().getTextureID() == texture.method_4624()
                            && !out.containsValue(b)) {
                        out.put(be, b);
                    }
                }
            }
        }
        return out;
    }
}
