// Stand-in for QQ's sign-in and share SDK (a service whose app is not on this device). It starts QQ's screen
// for a result with the request as extras, and reads QQ's reply from the activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    public static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.SHARE_TO_QQ";
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.tauth.SHARE_TO_QZONE";
    public static final int REQUEST_LOGIN = 0x5100;
    public static final int REQUEST_SHARE_TO_QQ = 0x5101;
    public static final int REQUEST_SHARE_TO_QZONE = 0x5102;
    // Request extras
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_PARAMS = "params";
    // Reply extras: an error code other than 0 with its message and detail, or the response JSON
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    public static final String EXTRA_ERROR_DETAIL = "error_detail";
    public static final String EXTRA_RESPONSE = "response";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        start(activity, ACTION_LOGIN, REQUEST_LOGIN, new Intent().putExtra(EXTRA_SCOPE, scope));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, ACTION_SHARE_TO_QQ, REQUEST_SHARE_TO_QQ, new Intent().putExtra(EXTRA_PARAMS, params));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, ACTION_SHARE_TO_QZONE, REQUEST_SHARE_TO_QZONE, new Intent().putExtra(EXTRA_PARAMS, params));
    }

    private void start(Activity activity, String action, int requestCode, Intent request) {
        request.setAction(action).setPackage(QQ_PACKAGE).putExtra(EXTRA_APP_ID, appId);
        activity.startActivityForResult(request, requestCode);
    }

    /** Reads QQ's reply to one of this SDK's requests into the listener; false for any other request code. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode < REQUEST_LOGIN || requestCode > REQUEST_SHARE_TO_QZONE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra(EXTRA_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(EXTRA_ERROR_MESSAGE), data.getStringExtra(EXTRA_ERROR_DETAIL)));
            return true;
        }
        String response = data.getStringExtra(EXTRA_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response == null ? "{}" : response));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), response));
        }
        return true;
    }
}
