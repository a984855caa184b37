// Stand-in for Minecraft's NbtList: a list of tags of one type.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        forEach(e -> copy.add(e.method_10707()));
        return copy;
    }

    public class_2487 method_10602(int i) {
        return i < size() && get(i) instanceof class_2487 c ? c : new class_2487();
    }

    byte heldType() {
        return isEmpty() ? 0 : get(0).method_10711();
    }
}
