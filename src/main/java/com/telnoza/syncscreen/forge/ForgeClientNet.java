/*
 * Sends a packet from the client to the server only when the client is connected and the server
 * side has the channel; otherwise the packet is dropped without error.
 */
package com.telnoza.syncscreen.forge;

import com.telnoza.syncscreen.net.SyncPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Forge 側 {@code Network.Sender.toServer} の呼び出し専用クラス。
 */
final class ForgeClientNet {
    private ForgeClientNet() {}

    /**
     * There is no queueing or retry, so a packet sent before joining or to a server without the
     * mod is simply lost.
     */
    static void toServer(SimpleChannel channel, SyncPacket p) {
        // 接続中で、かつサーバ側にチャンネルがある場合だけ送る。
        ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
        if (conn == null || !channel.isRemotePresent(conn.m_104910_())) return;
        channel.sendToServer(p);
    }
}
