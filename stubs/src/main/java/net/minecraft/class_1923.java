// Stand-in for Minecraft's ChunkPos: the 16x16 column a block lies in.
package net.minecraft;

public record class_1923(int x, int z) {
    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }
}
