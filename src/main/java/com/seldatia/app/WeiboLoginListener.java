/*
 * Turns Weibo SDK authorization outcomes into JavaScript callbacks for the webview and callback id
 * that WeiboPlugin.login assigns.
 */
package com.seldatia.app;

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
        // Success sends a JSON-shaped string built by String.format, holding the uid and access
        // token.
        JSUtil.execCallback(pWebview, CallbackId, String.format("{\"uid\":\"%s\", \"token\":\"%s\"}", oauth2AccessToken.getUid(), oauth2AccessToken.getToken()), JSUtil.OK, false);
    }

    @Override
    public void cancel() {
        // Cancel uses error status so the page can tell it apart from a successful login.
        JSUtil.execCallback(pWebview, CallbackId, "user cancel", JSUtil.ERROR, false);
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        Log.e("xxx", "basdfgas");
        // Failure forwards the SDK's own error message, also with error status.
        JSUtil.execCallback(pWebview, CallbackId, wbConnectErrorMessage.getErrorMessage(), JSUtil.ERROR, false);
    }
}
