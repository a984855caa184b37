// Stand-in for Minecraft's PacketCodecs: varints, varlongs, doubles and length-capped UTF-8 strings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class class_9135 {
    public static final class_9139<ByteBuf, Integer> field_48550 =
            class_9139.method_56437((buf, v) -> class_2540.writeVarLong(buf, v & 0xFFFFFFFFL),
                    buf -> (int) class_2540.readVarLong(buf, 5));
    public static final class_9139<ByteBuf, Long> field_48551 =
            class_9139.method_56437(class_2540::writeVarLong, buf -> class_2540.readVarLong(buf, 10));
    public static final class_9139<ByteBuf, Double> field_48553 =
            class_9139.method_56437(ByteBuf::writeDouble, ByteBuf::readDouble);

    private class_9135() {
    }

    public static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56437((buf, s) -> {
            // Both length checks throw IllegalArgumentException in this stub, where Minecraft's
            // string codec throws Netty's EncoderException on write and DecoderException on read.
            if (s.length() > maxLength) {
                throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
            }
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            field_48550.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = field_48550.decode(buf);
            if (length > maxLength * 3) {
                throw new IllegalArgumentException("String too long (" + length + " bytes)");
            }
            String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (s.length() > maxLength) {
                throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
            }
            return s;
        });
    }
}
