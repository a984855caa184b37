// Stand-in for Minecraft's BlockHitResult: the block and the face a player clicked.
package net.minecraft;

public record class_3965(class_2338 pos, class_2350 side) {
    public class_2350 method_17780() {
        return side;
    }
}
