/*
 * Exposes QQ login and QQ/Qzone sharing to the web layer through one Tencent instance, which
 * onStart creates and every later call uses, so onStart must run first. Each call builds a fresh
 * QQLoginListener carrying the caller's callback id and starts the SDK flow. It also registers a
 * one-shot activity-result listener. That listener passes the returning result to
 * Tencent.onActivityResultData, which then invokes the QQLoginListener, and removes itself after
 * the first onActivityResult it sees.
 */
package com.zensaro.hbvideo;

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

    public void onStart(Context context, Bundle savedInstanceState, String[] options) {
        //初始化QQAPI
        api = Tencent.createInstance("YOUR_QQ_APP_ID", mApplicationContext);
    }

    public void login(final IWebview pWebview, final JSONArray args) {

        final IApp app = pWebview.obtainFrameView().obtainApp();

        // type 1 makes the listener reply with the openid/access_token object rather than the
        // share message.
        final QQLoginListener listener = new QQLoginListener();
        listener.type = 1;
        listener.pWebview = pWebview;
        // args[0] is the JavaScript callback id; optString yields an empty string if it is absent.
        listener.CallbackId = args.optString(0);
        // Registered before api.login starts the QQ activity, so the result is caught when that
        // activity returns.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType sysEventType, Object args) {
                if (sysEventType == SysEventType.onActivityResult) {
                    Object[] params = (Object[]) args;
                    Tencent.onActivityResultData((int) params[0], (int) params[1], (Intent) params[2], listener);
                    // Unregistering after the first result keeps later activity results in the app
                    // from being fed to this listener.
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                }
                return false;
            }
        }, ISysEventListener.SysEventType.onActivityResult);
        api.login(pWebview.getActivity(), "all", listener);
    }

    public void share2QQ(IWebview pWebview, JSONArray args) {
        // Expected argument order for both share entry points: callback id, title, summary, target
        // URL.
        share(pWebview, args.optString(0), args.optString(1), args.optString(2), args.optString(3), false);
    }

    public void share2QZone(IWebview pWebview, JSONArray args) {
        share(pWebview, args.optString(0), args.optString(1), args.optString(2), args.optString(3), true);
    }

    private void share(IWebview pWebview, String CallbackId, String title, String content, String WebpageUrl, boolean zone) {
        final Bundle shareParams = new Bundle();
        shareParams.putInt("req_type", 1);
        shareParams.putString("title", title);
        shareParams.putString("summary", content);
        shareParams.putString("targetUrl", WebpageUrl);
        // The Qzone path stores the image as a list under "imageUrl"; the QQ path stores a single
        // string under the same key.
        if (zone) {
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add("http://static.share-host.example/icons/icon.png");
            shareParams.putStringArrayList("imageUrl", imageUrls);
        } else {
            shareParams.putString("imageUrl", "http://static.share-host.example/icons/icon.png");
        }
        shareParams.putString("appName",mApplicationContext.getResources().getString(R.string.app_name));
        final QQLoginListener listener = new QQLoginListener();
        // type 2 makes completion report "share complete" instead of parsing login data.
        listener.type = 2;
        listener.pWebview = pWebview;
        listener.CallbackId = CallbackId;
        if (zone) {
            api.shareToQzone(pWebview.getActivity(), shareParams, listener);
        } else {
            api.shareToQQ(pWebview.getActivity(), shareParams, listener);
        }

        final IApp app = pWebview.obtainFrameView().obtainApp();

        // As in login, this is a one-shot hook that forwards the next activity result to the SDK
        // and then removes itself; here it is registered after the share call has been made.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType sysEventType, Object args) {
                if (sysEventType == SysEventType.onActivityResult) {
                    Object[] params = (Object[]) args;
                    Tencent.onActivityResultData((int) params[0], (int) params[1], (Intent) params[2], listener);
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                }
                return false;
            }
        }, ISysEventListener.SysEventType.onActivityResult);
    }
}
