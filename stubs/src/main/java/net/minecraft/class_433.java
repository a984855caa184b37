// Stand-in for Minecraft's GameMenuScreen: the pause menu, an empty screen here.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
    }
}
