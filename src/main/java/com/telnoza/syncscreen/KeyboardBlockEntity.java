package com.telnoza.syncscreen;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/** The keyboard keeps no state of its own; it finds the nearest screen each time it is used. */
public class KeyboardBlockEntity extends class_2586 {
    public KeyboardBlockEntity(class_2338 pos, class_2680 state) {
        super(SyncScreen.KEYBOARD_BE.get(), pos, state);
    }
}
