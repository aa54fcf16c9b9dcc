/*
 * Relays the QQ SDK's results to the JavaScript caller named by CallbackId on pWebview; the plugin
 * sets all three package-private fields before handing the listener to the SDK. type 1 turns a
 * completed login's JSON into an openid/access_token object, type 2 reports a finished share, and
 * cancel or error report failure.
 */
package com.zensaro.hbvideo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONObject;

//分享、登陆回调函数
class QQLoginListener implements IUiListener {
    int type;
    IWebview pWebview;
    String CallbackId;

    @Override
    public void onComplete(Object o) {
        JSONObject jsonobj = (JSONObject) o;
        // If the response lacks openid or access_token, getString throws and the catch answers
        // with "data error" instead.
        try {
            if (type == 1) {
                String openid = jsonobj.getString("openid");
                String access_token = jsonobj.getString("access_token");
                JSUtil.execCallback(pWebview, CallbackId, String.format("{\"openid\":\"%s\", \"access_token\":\"%s\"}", openid, access_token), JSUtil.OK, false);
            }else if(type == 2){
                // Any type other than 1 or 2 falls through here, and onComplete then sends no
                // callback at all.
                JSUtil.execCallback(pWebview, CallbackId, "share complete", JSUtil.OK, false);
            }
        } catch (Exception ex) {
            JSUtil.execCallback(pWebview, CallbackId, "data error", JSUtil.ERROR, false);
        }
    }

    @Override
    public void onCancel() {
        JSUtil.execCallback(pWebview, CallbackId, "user cancel", JSUtil.ERROR, false);
    }

    @Override
    public void onError(UiError uiError) {
        JSUtil.execCallback(pWebview, CallbackId, uiError.errorMessage, JSUtil.ERROR, false);
    }
}
