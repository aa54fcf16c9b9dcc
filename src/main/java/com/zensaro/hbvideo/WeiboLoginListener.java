/*
 * Answers a Weibo authorization for the JavaScript caller whose webview and callback id the plugin
 * sets before authorize. Success sends uid and token as a JSON object string, cancel sends "user
 * cancel", and failure sends the SDK's error message with ERROR status.
 */
package com.zensaro.hbvideo;

import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

class WeiboLoginListener implements WbAuthListener {
    String CallbackId;
    IWebview pWebview;

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        JSUtil.execCallback(pWebview, CallbackId, String.format("{\"uid\":\"%s\", \"token\":\"%s\"}",oauth2AccessToken.getUid(), oauth2AccessToken.getToken()), JSUtil.OK, false);
    }

    @Override
    public void cancel() {
        JSUtil.execCallback(pWebview, CallbackId, "user cancel", JSUtil.ERROR, false);
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        // Logs under a fixed tag before relaying the error text to JavaScript.
        Log.e("xxx","basdfgas");
        JSUtil.execCallback(pWebview, CallbackId, wbConnectErrorMessage.getErrorMessage(), JSUtil.ERROR, false);
    }
}
