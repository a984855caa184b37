// Stand-in for Minecraft's VertexConsumer: takes vertices one attribute at a time.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_39415(int argb);

    class_4588 method_22913(float u, float v);

    class_4588 method_60803(int light);

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    // Keeps each vertex as {x, y, z, u, v}, so a test or the start can read the quads drawn.
    final class Recording implements class_4588 {
        public final List<float[]> vertices = new ArrayList<>();

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            vertices.add(new float[] {x, y, z, 0, 0});
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            float[] last = vertices.get(vertices.size() - 1);
            last[3] = u;
            last[4] = v;
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            return this;
        }
    }
}
