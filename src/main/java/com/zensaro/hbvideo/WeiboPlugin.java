/*
 * Exposes Weibo login and sharing to the web layer; onStart installs the SDK with the app key and
 * redirect URL. The SsoHandler and WbShareHandler are created lazily on first use and then reused,
 * bound to the activity of that first caller's webview. login registers a one-shot activity-result
 * listener that forwards the result to authorizeCallBack, which lets the SDK call
 * WeiboLoginListener. share registers a one-shot new-intent listener that reads Weibo's response
 * code and answers the callback id in args[0].
 */
package com.zensaro.hbvideo;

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
    private WbShareHandler share_api;
    private SsoHandler login_api;

    public void onStart(Context context, Bundle savedInstanceState, String[] options) {
        super.onStart(context, savedInstanceState, options);
        //初始化weibo api
        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://oauth.callback.example", "");
        WbSdk.install(context, authInfo);
    }

    public void login(final IWebview pWebview, final JSONArray args) {
        //实例化 上下文参数以便回调处理
        if(login_api==null){
            login_api = new SsoHandler(pWebview.getActivity());
        }

        final IApp app = pWebview.obtainApp();
        // Registered before authorize so the result is caught when the authorization activity
        // returns.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType sysEventType, Object args) {
                if (sysEventType == SysEventType.onActivityResult) {
                    Object[] params = (Object[]) args;
                    // Passing the result to the handler is what lets the SDK invoke the
                    // WeiboLoginListener given to authorize.
                    login_api.authorizeCallBack((int) params[0], (int) params[1], (Intent) params[2]);
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                }
                return false;
            }
        }, ISysEventListener.SysEventType.onActivityResult);
        WeiboLoginListener listener = new WeiboLoginListener();
        listener.pWebview = pWebview;
        listener.CallbackId = args.optString(0);
        login_api.authorize(listener);
    }

    public void share(final IWebview pWebview, final JSONArray args) {
        //初始化分享
        if (share_api == null) {
            share_api = new WbShareHandler(pWebview.getActivity());
            share_api.registerApp();
        }
        final IApp app = pWebview.obtainApp();
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType sysEventType, Object data) {
                if (sysEventType == SysEventType.onNewIntent) {
                    try {
                        // The new-intent data is expected to be a JSON string; a failed cast or
                        // parse falls into the catch and reports "exception occur".
                        JSONObject response = new JSONObject((String) data);
                        int error = response.getInt("_weibo_resp_errcode");
                        // Error code 0 means success; every other code is reported to JavaScript
                        // as "user cancel".
                        if (error == 0) {
                            JSUtil.execCallback(pWebview, args.optString(0), "share complete", JSUtil.OK, false);
                        }else{
                            JSUtil.execCallback(pWebview, args.optString(0), "user cancel", JSUtil.ERROR, false);
                        }
                    }catch(Exception ex){
                        JSUtil.execCallback(pWebview, args.optString(0), "exception occur", JSUtil.ERROR, false);
                    } finally {
                         //因为新的intent总是被反复调用,所以应该把监听器删除,不然之后的新intent都会触发
                        app.unregisterSysEventListener(this, SysEventType.onNewIntent);
                     }
                }
                return false;
            }
        }, ISysEventListener.SysEventType.onNewIntent);

        // The message carries both a webpage object and a text object, each filled from args 1 to
        // 3: title, description, URL.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a freshly generated GUID as the webpage object's identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = args.optString(1);
        mediaObject.description = args.optString(2);
        // The app's icon resource is used as the thumbnail.
        mediaObject.setThumbImage(BitmapFactory.decodeResource(mApplicationContext.getResources(),R.drawable.icon));
        mediaObject.actionUrl = args.optString(3);
        mediaObject.defaultText = "嗨小冷";
        weiboMessage.mediaObject = mediaObject;

        TextObject textObject = new TextObject();
        textObject.title = args.optString(1);
        textObject.text = args.optString(2);
        textObject.actionUrl = args.optString(3);
        weiboMessage.textObject = textObject;

        share_api.shareMessage(weiboMessage, false);
    }
}
