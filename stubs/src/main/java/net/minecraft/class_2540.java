// Stand-in for Minecraft's PacketByteBuf: a Netty heap buffer with the game's varint and BlockPos helpers.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
    /**
     * Unlike Minecraft's PacketByteBuf, which wraps a ByteBuf passed to it, this one owns a heap
     * buffer that starts at 256 bytes and grows.
     */
    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** Seven bits a byte, low first, the high bit set while more follow. */
    static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i >= maxBytes) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (i * 7);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public class_2540 method_10804(int value) {
        class_9135.field_48550.encode(this, value);
        return this;
    }

    public int method_10816() {
        return class_9135.field_48550.decode(this);
    }

    public class_2540 method_10807(class_2338 pos) {
        class_2338.field_48404.encode(this, pos);
        return this;
    }

    public class_2338 method_10811() {
        return class_2338.field_48404.decode(this);
    }
}
