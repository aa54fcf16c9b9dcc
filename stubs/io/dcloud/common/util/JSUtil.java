// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): answers the page.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

public final class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    private JSUtil() {
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.onCallback(callbackId, message, status, keepCallback);
    }

    public static void execCallback(IWebview webview, String callbackId, double message, int status, boolean keepCallback) {
        webview.onCallback(callbackId, message, status, keepCallback);
    }
}
