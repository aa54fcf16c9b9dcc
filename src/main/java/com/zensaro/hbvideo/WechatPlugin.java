/*
 * Exposes WeChat install check, login and sharing to the web layer. onStart registers the app with
 * the WeChat SDK and a local broadcast receiver for three actions, and onStop unregisters that
 * receiver. login and share send a request to WeChat and store the caller's webview and callback
 * id in fields; results come back later as local broadcasts, and the receiver answers whatever
 * pair is stored at that moment. Since one pair is shared, a new login or share overwrites any
 * pending request's callback target.
 */
package com.zensaro.hbvideo;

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
    /**
     * Callback target for the latest pending request; read by the broadcast receiver and by
     * share's not-installed branch.
     */
    private String CallbackId;
    private IWebview pWebview;
    private BroadcastReceiver receiver;

    public void onStart(Context context, Bundle savedInstanceState, String[] options) {
        super.onStart(context, savedInstanceState, options);
        //初始化微信api
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //注册广播接收器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Switching on a null String would throw, so intents without an action are
                // ignored.
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "WECHAT_LOGIN_CODE":
                        // The login code from the intent's "code" extra is passed to JavaScript as
                        // the success value.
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
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("WECHAT_LOGIN_CODE");
        filter.addAction("WECHAT_SHARE_COMPLETE");
        filter.addAction("WECHAT_USER_CANCEL");
        // A local broadcast manager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
        mgr.registerReceiver(receiver, filter);

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getDPluginContext()).unregisterReceiver(receiver);
    }

    public void isInstalled(IWebview pWebview, JSONArray args) {
        if (api.isWXAppInstalled()) {
            // The reply is a number with OK status in both cases: 1.0 when WeChat is installed,
            // 0.0 when not.
            JSUtil.execCallback(pWebview, args.optString(0), 1.0, JSUtil.OK, false);
        } else {
            JSUtil.execCallback(pWebview, args.optString(0), 0.0, JSUtil.OK, false);
        }
    }

    public void login(IWebview pWebview, JSONArray args) {

        String CallBackID = args.optString(0);

        // Without WeChat the error goes straight to the caller and the stored callback fields stay
        // unchanged.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = genRandString();
            api.sendReq(req);
            // The fields are set only once the request has gone out, so the receiver can route the
            // returned code to this caller.
            this.pWebview = pWebview;
            this.CallbackId = CallBackID;
        } else {
            JSUtil.execCallback(pWebview, CallBackID, "no wechat on device", JSUtil.ERROR, false);
        }
    }

    //分享给朋友
    public void share2Session(IWebview pWebview, JSONArray args) {
        // Set before share() so that both the receiver and share's not-installed error reach this
        // caller.
        this.pWebview = pWebview;
        this.CallbackId = args.optString(0);
        // Argument order: callback id, title, description, webpage URL.
        share(args.optString(1), args.optString(2), args.optString(3), false);
    }

    //分享到朋友圈
    public void share2Timeline(IWebview pWebview, JSONArray args) {
        this.pWebview = pWebview;
        this.CallbackId = args.optString(0);
        share(args.optString(1), args.optString(2), args.optString(3), true);
    }

    private void share(String title, String content, String WebpageUrl, boolean timeline) {
        if (api.isWXAppInstalled()) {

            // The app's icon resource becomes the message thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(mApplicationContext.getResources(), R.drawable.icon);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = WebpageUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            msg.setThumbImage(bmp);
            Log.e("xxxx",String.valueOf(msg.thumbData.length));

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is made distinct per request by appending the current time in
            // milliseconds.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            // timeline true posts to the timeline scene; false sends to a chat session.
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);

        } else {
            // pWebview here is the field, set by share2Session or share2Timeline just before this
            // call.
            JSUtil.execCallback(pWebview, this.CallbackId, "no wechat on device", JSUtil.ERROR, false);
        }
    }

    /**
     * Builds 32 characters, each chosen by SecureRandom from a 62-character alphabet; nextInt(62)
     * returns 0 to 61, so 0 picks 'a' and 61 picks '9'.
     */
    private String genRandString() {
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
