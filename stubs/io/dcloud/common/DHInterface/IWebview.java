// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): the page's webview.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {
    Activity getActivity();

    IFrameView obtainFrameView();

    IApp obtainApp();

    /** The page receives a callback that JSUtil.execCallback hands it. */
    void onCallback(String callbackId, Object message, int status, boolean keepCallback);
}
