/*
 * Offers Weibo login and sharing to web pages. onStart installs the SDK with the app key and
 * redirect URL. The SSO and share handlers are created lazily from the calling webview's activity
 * and then reused. Login hears back through onActivityResult, which is forwarded to the SSO
 * handler and from there reaches a WeiboLoginListener. Sharing hears back through onNewIntent,
 * whose argument is parsed here as JSON. Each registered listener removes itself after the first
 * matching event.
 */
package com.seldatia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboPlugin extends StandardFeature {

    private SsoHandler login_api;
    private WbShareHandler share_api;

    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
        super.onStart(pContext, pSavedInstanceState, pRuntimeArgs);
        // WbSdk.install must run before the SSO or share handlers below are used.
        AuthInfo authInfo = new AuthInfo(pContext, "YOUR_WEIBO_APP_KEY", "http://app.example", "");
        WbSdk.install(pContext, authInfo);
    }

    public void login(final IWebview pWebview, JSONArray array) {
        if (login_api == null) {
            // The handler is bound to the activity of the first webview that calls login; later
            // calls reuse it.
            login_api = new SsoHandler(pWebview.getActivity());
        }
        final IApp app = pWebview.obtainApp();
        // Registered before authorize starts, so the SSO screen's activity result is caught.
        // authorizeCallBack then delivers it to the listener passed to authorize.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType eventType, Object args) {
                if (eventType == SysEventType.onActivityResult) {
                    Object[] activityEvent = (Object[]) args;
                    login_api.authorizeCallBack((Integer) activityEvent[0], (Integer) activityEvent[1], (Intent) activityEvent[2]);
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                }
                return false;
            }
        }, SysEventType.onActivityResult);
        WeiboLoginListener listener = new WeiboLoginListener();
        listener.pWebview = pWebview;
        // Expected array layout for login is just the callback id in slot 0.
        listener.CallbackId = array.optString(0);
        login_api.authorize(listener);
    }

    public void share(final IWebview pWebview, final JSONArray array) {
        if (share_api == null) {
            share_api = new WbShareHandler(pWebview.getActivity());
            // registerApp runs only once, when the share handler is first created.
            share_api.registerApp();
        }

        final IApp app = pWebview.obtainApp();
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType eventType, Object args) {
                if (eventType == SysEventType.onNewIntent) {
                    try {
                        // The new-intent argument is read as a JSON string. Error code 0 reports
                        // success, and any other code is reported as "user cancel".
                        JSONObject response = new JSONObject((String) args);
                        int code = response.getInt("_weibo_resp_errcode");
                        if (code == 0) {
                            JSUtil.execCallback(pWebview, array.optString(0), "share complete", JSUtil.OK, false);
                        } else {
                            JSUtil.execCallback(pWebview, array.optString(0), "user cancel", JSUtil.ERROR, false);
                        }
                    } catch (Exception e) {
                        // A non-string argument, bad JSON or a missing error-code key all end here
                        // with an error callback.
                        JSUtil.execCallback(pWebview, array.optString(0), "exception occur", JSUtil.ERROR, false);
                    } finally {
                        // In finally, so the listener is removed even after a parse failure; only
                        // the first new intent after registration is handled.
                        app.unregisterSysEventListener(this, SysEventType.onNewIntent);
                    }
                }
                return false;
            }
        }, SysEventType.onNewIntent);

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies this media object on each share.
        mediaObject.identify = Utility.generateGUID();
        // Expected array layout is callback id, title, description, URL; the same values fill both
        // the webpage object and the text object.
        mediaObject.title = array.optString(1);
        mediaObject.description = array.optString(2);
        mediaObject.actionUrl = array.optString(3);
        mediaObject.setThumbImage(BitmapFactory.decodeResource(mApplicationContext.getResources(), R.drawable.icon));
        // Fixed default text attached to the webpage object.
        mediaObject.defaultText = "嗨小冷";
        TextObject textObject = new TextObject();
        textObject.title = array.optString(1);
        textObject.text = array.optString(2);
        textObject.actionUrl = array.optString(3);
        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = mediaObject;

        share_api.shareMessage(weiboMessage, false);
    }
}
