package com.telnoza.syncscreen.client;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.cinemamod.mcef.MCEFClient;

import java.util.function.BiConsumer;

import org.cef.CefClient;
import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefDisplayHandlerAdapter;
import org.cef.handler.CefFocusHandler;
import org.cef.handler.CefFocusHandlerAdapter;
import org.cef.handler.CefLifeSpanHandlerAdapter;
import org.cef.handler.CefLoadHandlerAdapter;
import org.cef.handler.CefRequestHandlerAdapter;
import org.cef.handler.CefResourceHandler;
import org.cef.handler.CefResourceRequestHandler;
import org.cef.handler.CefResourceRequestHandlerAdapter;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

/**
 * The one MCEF client shared by every browser, plus our JavaScript console
 * channel and the ad-block request filters.
 */
public final class Browsers {
    private static MCEFClient client;
    /**
     * No-op defaults make events that arrive before registration harmless. Each setter replaces
     * the single listener.
     */
    private static BiConsumer<CefBrowser, String> consoleListener = (b, m) -> {};
    private static BiConsumer<CefBrowser, String> addressListener = (b, u) -> {};
    private static BiConsumer<CefBrowser, Boolean> loadingListener = (b, l) -> {};

    private Browsers() {}

    /** Receives our page script's reports (anything after the [syncscreen] tag). */
    public static void onConsole(BiConsumer<CefBrowser, String> listener) {
        consoleListener = listener;
    }

    public static void onAddressChange(BiConsumer<CefBrowser, String> listener) {
        addressListener = listener;
    }

    public static void onLoadingChange(BiConsumer<CefBrowser, Boolean> listener) {
        loadingListener = listener;
    }

    /** Creates the browser right away at the given size. */
    public static MCEFBrowser create(String url, int width, int height) {
        MCEFBrowser browser = new MCEFBrowser(client(), url, false);
        // Close is allowed before creation, and the browser is resized right after, so it starts
        // at the requested size.
        browser.setCloseAllowed();
        browser.createImmediately();
        browser.resize(width, height);
        return browser;
    }

    /** Builds the shared client on first use, with its request, popup, focus, load and display handlers. */
    private static MCEFClient client() {
        if (client != null) return client;
        // Starts the blocklist load before any request can ask for it.
        AdBlock.preload();
        CefClient cef = MCEF.getApp().getHandle().createClient();
        client = new MCEFClient(cef);
        cef.addRequestHandler(new CefRequestHandlerAdapter() {
            private final CefResourceRequestHandler resources = new CefResourceRequestHandlerAdapter() {
                @Override
                public boolean onBeforeResourceLoad(CefBrowser b, CefFrame f, CefRequest request) {
                    // Returning true cancels the request.
                    return AdBlock.isBlocked(request.getURL());
                }
            };

            // URLs LocalPage handles are served by it instead of the network.
            private final CefResourceRequestHandler localPages = new CefResourceRequestHandlerAdapter() {
                @Override
                public CefResourceHandler getResourceHandler(
                        CefBrowser b, CefFrame f, CefRequest request) {
                    // A fresh LocalPage serves each request.
                    return new LocalPage();
                }
            };

            // Navigations to blocked hosts are cancelled as well.
            @Override
            public boolean onBeforeBrowse(CefBrowser b, CefFrame f, CefRequest request,
                                          boolean userGesture, boolean isRedirect) {
                // Returning true cancels the navigation.
                return AdBlock.isBlocked(request.getURL());
            }

            @Override
            public CefResourceRequestHandler getResourceRequestHandler(CefBrowser b, CefFrame f,
                                                                       CefRequest request, boolean isNav,
                                                                       boolean isDownload, String initiator,
                                                                       BoolRef disableDefaultHandling) {
                // Every request goes to exactly one of the two handlers, so local pages bypass the
                // ad-block check.
                return LocalPage.handles(request.getURL()) ? localPages : resources;
            }
        });
        // Popups are always cancelled.
        cef.addLifeSpanHandler(new CefLifeSpanHandlerAdapter() {
            @Override
            public boolean onBeforePopup(CefBrowser b, CefFrame f, String targetUrl, String targetFrameName) {
                // Returning true stops the popup, so its target never loads.
                return true;
            }
        });
        // Returning true cancels the focus, so loading a page doesn't pull focus into it. Clicks and
        // keys in the browse view focus it through setFocus, a system focus, which stays allowed.
        cef.addFocusHandler(new CefFocusHandlerAdapter() {
            @Override
            public boolean onSetFocus(CefBrowser b, CefFocusHandler.FocusSource source) {
                return source == CefFocusHandler.FocusSource.FOCUS_SOURCE_NAVIGATION;
            }
        });

        client.addLoadHandler(new CefLoadHandlerAdapter() {
            @Override
            public void onLoadingStateChange(CefBrowser b, boolean isLoading, boolean canGoBack, boolean canGoForward) {
                // Only the loading flag is forwarded. Back and forward state is ignored.
                loadingListener.accept(b, isLoading);
            }
        });

        client.addDisplayHandler(new CefDisplayHandlerAdapter() {
            @Override
            public boolean onConsoleMessage(CefBrowser b, CefSettings.LogSeverity level,
                                            String message, String source, int line) {
                if (!message.startsWith("[syncscreen]")) return false; // not ours, let it log
                // Strips the tag, so "[syncscreen]ready" reaches the listener as "ready".
                consoleListener.accept(b, message.substring("[syncscreen]".length()));
                return true; // ours: handled, not logged
            }

            // Only the main frame's address counts; subframes navigate too.
            @Override
            public void onAddressChange(CefBrowser b, CefFrame f, String url) {
                // A null frame is treated as the main frame.
                if (f == null || f.isMain()) addressListener.accept(b, url);
            }
        });
        return client;
    }
}
