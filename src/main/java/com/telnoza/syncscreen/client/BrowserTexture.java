package com.telnoza.syncscreen.client;

import com.cinemamod.mcef.MCEFBrowser;

import net.minecraft.class_1044;
import net.minecraft.class_3300;

/**
 * Points a texture at the browser's own GPU texture instead of uploading
 * pixels; the id is read fresh on every call.
 */
final class BrowserTexture extends class_1044 {
    private final MCEFBrowser browser;

    BrowserTexture(MCEFBrowser browser) {
        this.browser = browser;
    }

    @Override
    public int method_4624() {
        // Read on every call rather than cached, so it always follows the renderer's current
        // texture.
        return browser.getRenderer().getTextureID();
    }

    @Override
    public void method_4625(class_3300 manager) {
        // Nothing to upload; the browser owns the pixels.
    }

    @Override
    public void method_4528() {
        // Owned by the browser, so never delete it here.
    }
}
