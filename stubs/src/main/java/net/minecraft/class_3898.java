// Stand-in for Minecraft's ServerChunkLoadingManager: which players watch a chunk.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3898 {
    /** Chunks a player sees in each direction, the server's view distance. */
    public static int viewDistance = 10;
    private final class_3218 world;

    class_3898(class_3218 world) {
        this.world = world;
    }

    public List<class_3222> method_17210(class_1923 chunk, boolean onlyOnWatchDistanceEdge) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 player : world.method_18456()) {
            class_1923 at = new class_1923(player.method_24515());
            int d = Math.max(Math.abs(at.x() - chunk.x()), Math.abs(at.z() - chunk.z()));
            if (onlyOnWatchDistanceEdge ? d == viewDistance : d <= viewDistance) {
                out.add(player);
            }
        }
        return out;
    }
}
