/*
 * Reports the result of a QQ SDK login or share to a JavaScript callback in a webview. QQPlugin
 * sets the type, webview and callback id before handing the listener to the SDK.
 */
package com.seldatia.app;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONObject;

class QQLoginListener implements IUiListener {
    String CallbackId;
    IWebview pWebview;
    int type;

    @Override
    public void onComplete(Object o) {
        JSONObject data = (JSONObject) o;
        try {
            // Type 1 answers a login with a JSON-shaped string holding openid and access_token,
            // and type 2 answers a share; any other type sends nothing.
            if (type == 1) {
                String openid = data.getString("openid");
                String access_token = data.getString("access_token");
                JSUtil.execCallback(pWebview, CallbackId, String.format("{\"openid\":\"%s\", \"access_token\":\"%s\"}", openid, access_token), JSUtil.OK, false);
            } else if (type == 2) {
                JSUtil.execCallback(pWebview, CallbackId, "share complete", JSUtil.OK, false);
            }
        } catch (Exception e) {
            // A missing openid or access_token key makes getString throw, and that case is
            // answered here with an error status.
            JSUtil.execCallback(pWebview, CallbackId, "data error", JSUtil.ERROR, false);
        }
    }

    @Override
    public void onError(UiError uiError) {
        JSUtil.execCallback(pWebview, CallbackId, uiError.errorMessage, JSUtil.ERROR, false);
    }

    @Override
    public void onCancel() {
        JSUtil.execCallback(pWebview, CallbackId, "user cancel", JSUtil.ERROR, false);
    }
}
