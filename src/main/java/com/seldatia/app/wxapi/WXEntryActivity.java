package com.seldatia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers login and share here. The reply goes on to WechatPlugin as a local broadcast:
 * WECHAT_LOGIN_CODE with the code, WECHAT_SHARE_COMPLETE, or WECHAT_USER_CANCEL.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id as in WechatPlugin.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent broadcast = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                broadcast = new Intent("WECHAT_LOGIN_CODE").putExtra("code", ((SendAuth.Resp) resp).code);
            } else {
                broadcast = new Intent("WECHAT_SHARE_COMPLETE");
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            broadcast = new Intent("WECHAT_USER_CANCEL");
        }
        if (broadcast != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }
}
