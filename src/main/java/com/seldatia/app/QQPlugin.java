/*
 * Exposes QQ login and sharing to web pages. Each call builds a QQLoginListener bound to the
 * calling webview and its callback id, then starts the SDK request. It also registers a one-shot
 * activity-result listener that passes the returned intent back into the SDK, which is what makes
 * the QQLoginListener fire. The Tencent instance is created in onStart, so every entry point
 * depends on that having run. Sharing to friends and sharing to QZone differ only in how the image
 * URL is packed and which SDK call is made.
 */
package com.seldatia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.util.ArrayList;

import org.json.JSONArray;

public class QQPlugin extends StandardFeature {
    private Tencent api;

    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
        // A single SDK instance per plugin start, built on the application context and shared by
        // login and both share paths.
        api = Tencent.createInstance("YOUR_QQ_APP_ID", mApplicationContext);
    }

    public void login(final IWebview pWebview, JSONArray array) {
        final IApp app = pWebview.obtainFrameView().obtainApp();
        final QQLoginListener listener = new QQLoginListener();
        listener.type = 1;
        listener.pWebview = pWebview;
        listener.CallbackId = array.optString(0);
        // The SDK returns its answer through the host activity's onActivityResult. This listener
        // forwards the request code, result code and intent to the SDK. It then unregisters
        // itself, so a later activity result is not fed to a finished request.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType eventType, Object args) {
                if (eventType == SysEventType.onActivityResult) {
                    Object[] activityEvent = (Object[]) args;
                    Tencent.onActivityResultData((Integer) activityEvent[0], (Integer) activityEvent[1], (Intent) activityEvent[2], listener);
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                }
                return false;
            }
        }, SysEventType.onActivityResult);
        // Asks for the "all" scope; the answer reaches the listener only through the forwarding
        // step registered above.
        api.login(pWebview.getActivity(), "all", listener);
    }

    public void share2QQ(IWebview pWebview, JSONArray array) {
        // Expected array layout is callback id, title, summary, target URL; optString yields an
        // empty string for any missing slot.
        share(pWebview, array.optString(0), array.optString(1), array.optString(2), array.optString(3), false);
    }

    public void share2QZone(IWebview pWebview, JSONArray array) {
        share(pWebview, array.optString(0), array.optString(1), array.optString(2), array.optString(3), true);
    }


    private void share(final IWebview pWebview, final String CallbackId, String title, String content, String url, boolean zone) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        // QZone takes the image as a string list, while a QQ friend share takes a single string;
        // both point at the same fixed icon URL.
        if (zone) {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add("http://img.app.example/icons/icon.png");
            params.putStringArrayList("imageUrl", imgs);
        } else {
            params.putString("imageUrl", "http://img.app.example/icons/icon.png");
        }
        // The app name shown with the share comes from the app_name string resource.
        params.putString("appName", mApplicationContext.getResources().getString(R.string.app_name));
        final QQLoginListener listener = new QQLoginListener();
        // Type 2 makes the listener report "share complete" on success instead of login data.
        listener.type = 2;
        listener.pWebview = pWebview;
        listener.CallbackId = CallbackId;
        if (zone) {
            api.shareToQzone(pWebview.getActivity(), params, listener);
        } else {
            api.shareToQQ(pWebview.getActivity(), params, listener);
        }
        final IApp app = pWebview.obtainFrameView().obtainApp();
        // Same one-shot forwarding as in login, so the share result reaches the listener created
        // above.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType eventType, Object args) {
                if (eventType == SysEventType.onActivityResult) {
                    Object[] activityEvent = (Object[]) args;
                    Tencent.onActivityResultData((Integer) activityEvent[0], (Integer) activityEvent[1], (Intent) activityEvent[2], listener);
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                }
                return false;
            }
        }, SysEventType.onActivityResult);
    }
}
