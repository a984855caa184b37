// Stand-in for Minecraft's ClientWorld: the client's copy of the blocks, firing the client block entity events.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    @Override
    protected void loaded(class_2586 be) {
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.listeners().forEach(l -> l.onLoad(be, this));
    }

    @Override
    protected void unloaded(class_2586 be) {
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.listeners().forEach(l -> l.onUnload(be, this));
    }

    /** Takes a block entity update sent by the server, as the client's packet handler does. */
    public void onBlockEntityUpdate(class_2622 packet) {
        class_2586 be = method_8321(packet.pos());
        if (be != null) {
            be.method_58690(packet.nbt().method_10707(), class_7225.class_7874.EMPTY);
        }
    }
}
