/*
 * Bridges WeChat install checks, login and sharing to web pages. Unlike the QQ plugin, it keeps
 * one pending webview and callback id in fields. Login and the two share entry points overwrite
 * these fields. A local broadcast receiver registered in onStart answers whichever request set
 * them last when a WECHAT_LOGIN_CODE, WECHAT_SHARE_COMPLETE or WECHAT_USER_CANCEL action arrives.
 * Because the fields are shared, an earlier request that overlaps a later one gets no answer; the
 * receiver is removed in onStop.
 */
package com.seldatia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONArray;

public class WechatPlugin extends StandardFeature {
    private IWXAPI api;
    private BroadcastReceiver receiver;
    /**
     * Webview and callback id of the most recent login or share; the receiver reads them, so they
     * must be set before WeChat replies.
     */
    private IWebview pWebview;
    private String CallbackId;

    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
        super.onStart(pContext, pSavedInstanceState, pRuntimeArgs);

        // The API object is created and the app id registered here; both must happen before any
        // sendReq in login or share.
        api = WXAPIFactory.createWXAPI(pContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A null action is ignored, and actions outside the three cases fall through the
                // switch without any callback.
                if (action != null) {
                    switch (action) {
                        case "WECHAT_LOGIN_CODE":
                            // The login code is passed as a plain string, not wrapped in JSON.
                            JSUtil.execCallback(pWebview, CallbackId, intent.getStringExtra("code"), JSUtil.OK, false);
                            break;
                        case "WECHAT_SHARE_COMPLETE":
                            JSUtil.execCallback(pWebview, CallbackId, "share complete", JSUtil.OK, false);
                            break;
                        case "WECHAT_USER_CANCEL":
                            JSUtil.execCallback(pWebview, CallbackId, "user cancel", JSUtil.ERROR, false);
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("WECHAT_LOGIN_CODE");
        filter.addAction("WECHAT_SHARE_COMPLETE");
        filter.addAction("WECHAT_USER_CANCEL");
        // Through LocalBroadcastManager, only broadcasts sent within this app process reach the
        // receiver.
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(pContext);
        mgr.registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getDPluginContext()).unregisterReceiver(receiver);
    }

    public void isInstalled(IWebview pWebview, JSONArray array) {
        if (api.isWXAppInstalled()) {
            // The installed state is sent as the number 1.0 or 0.0, always with OK status.
            JSUtil.execCallback(pWebview, array.optString(0), 1.0, JSUtil.OK, false);
        } else {
            JSUtil.execCallback(pWebview, array.optString(0), 0.0, JSUtil.OK, false);
        }
    }

    public void login(IWebview pWebview, JSONArray array) {
        String CallBackID = array.optString(0);
        // When WeChat is missing, the call fails at once and the stored callback fields keep their
        // previous values.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is a fresh 32-character random string; nothing in this class keeps it or
            // compares it with the reply.
            req.state = genRandString();
            api.sendReq(req);
            this.pWebview = pWebview;
            this.CallbackId = CallBackID;
        } else {
            JSUtil.execCallback(pWebview, CallBackID, "no wechat on device", JSUtil.ERROR, false);
        }
    }

    public void share2Session(IWebview pWebview, JSONArray array) {
        this.pWebview = pWebview;
        this.CallbackId = array.optString(0);
        // Expected array layout is callback id, title, description, URL. The fields are set before
        // share, so share's "no wechat" error reaches this request.
        share(array.optString(1), array.optString(2), array.optString(3), false);
    }

    public void share2Timeline(IWebview pWebview, JSONArray array) {
        this.pWebview = pWebview;
        this.CallbackId = array.optString(0);
        share(array.optString(1), array.optString(2), array.optString(3), true);
    }

    private void share(String title, String description, String url, boolean timeline) {
        if (api.isWXAppInstalled()) {
            // The thumbnail is decoded from the app icon resource on every share.
            Bitmap thumbBmp = BitmapFactory.decodeResource(mApplicationContext.getResources(), R.drawable.icon);
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(thumbBmp);
            Log.e("xxxx", String.valueOf(msg.thumbData.length));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Prefixing "img" to the current milliseconds gives each request a transaction id that
            // changes every millisecond.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            // timeline true posts to WXSceneTimeline; otherwise the message goes to a chat
            // session.
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            JSUtil.execCallback(pWebview, CallbackId, "no wechat on device", JSUtil.ERROR, false);
        }
    }

    /**
     * Builds 32 characters, each picked uniformly from the 62-character alphabet by SecureRandom.
     * That gives 62^32 possible strings, about 190 bits.
     */
    private String genRandString() {
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; ++i) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
