/*
 * Contract for every payload Network.sender carries: writing itself into a buffer.
 */
package com.telnoza.syncscreen.net;

import net.minecraft.network.FriendlyByteBuf;

/**
 * 全 payload の共通インターフェース。
 */
public interface SyncPacket {
    void write(FriendlyByteBuf buf);
}
