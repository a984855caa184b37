// Stand-in for Fabric API's ClientBlockEntityEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2586;
import net.minecraft.class_638;

public final class ClientBlockEntityEvents {
    public static final Event<Load> BLOCK_ENTITY_LOAD = new Event<>();
    public static final Event<Unload> BLOCK_ENTITY_UNLOAD = new Event<>();

    private ClientBlockEntityEvents() {
    }

    public interface Load {
        void onLoad(class_2586 blockEntity, class_638 world);
    }

    public interface Unload {
        void onUnload(class_2586 blockEntity, class_638 world);
    }
}
