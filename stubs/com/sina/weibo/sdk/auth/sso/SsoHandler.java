// Stand-in for Weibo's SDK (a sign-in and share service whose app is not on this device). It starts Weibo's login screen
// for a result, and reads Weibo's reply from the activity result into the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.AUTHORIZE";
    public static final int REQUEST_AUTHORIZE = 0x5200;
    // Request extras
    public static final String EXTRA_APP_KEY = "appKey";
    public static final String EXTRA_REDIRECT_URL = "redirectUri";
    // Reply extras: uid and access_token, or an error
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE)
                .putExtra(EXTRA_APP_KEY, info.getAppKey())
                .putExtra(EXTRA_REDIRECT_URL, info.getRedirectUrl()), REQUEST_AUTHORIZE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTHORIZE || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
            return;
        }
        String uid = data.getStringExtra(EXTRA_UID);
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        String error = data.getStringExtra(EXTRA_ERROR);
        if (error == null && (uid == null || token == null)) {
            error = "no uid or access token in the reply";
        }
        if (error != null) {
            listener.onFailure(new WbConnectErrorMessage(error));
        } else {
            listener.onSuccess(new Oauth2AccessToken(uid, token));
        }
    }
}
