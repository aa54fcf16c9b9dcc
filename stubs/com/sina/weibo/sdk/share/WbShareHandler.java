// Stand-in for Weibo's SDK (a sign-in and share service whose app is not on this device). It starts Weibo's share screen
// with the message's fields as extras; Weibo answers the host activity with a new intent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WbShareHandler {
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.SHARE";
    public static final String EXTRA_APP_KEY = "appKey";
    public static final String EXTRA_CALLER = "caller";
    public static final String EXTRA_CLIENT_ONLY = "clientOnly";
    public static final String EXTRA_TEXT_TITLE = "text_title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TEXT_ACTION_URL = "text_action_url";
    public static final String EXTRA_MEDIA_IDENTIFY = "media_identify";
    public static final String EXTRA_MEDIA_TITLE = "media_title";
    public static final String EXTRA_MEDIA_DESCRIPTION = "media_description";
    public static final String EXTRA_MEDIA_ACTION_URL = "media_action_url";
    public static final String EXTRA_MEDIA_DEFAULT_TEXT = "media_default_text";
    public static final String EXTRA_MEDIA_THUMB = "media_thumb";

    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        appKey = WbSdk.getAuthInfo().getAppKey();
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(SsoHandler.WEIBO_PACKAGE)
                .putExtra(EXTRA_APP_KEY, appKey)
                .putExtra(EXTRA_CALLER, activity.getPackageName())
                .putExtra(EXTRA_CLIENT_ONLY, clientOnly);
        TextObject text = message.textObject;
        if (text != null) {
            intent.putExtra(EXTRA_TEXT_TITLE, text.title).putExtra(EXTRA_TEXT, text.text).putExtra(EXTRA_TEXT_ACTION_URL, text.actionUrl);
        }
        WebpageObject media = message.mediaObject;
        if (media != null) {
            intent.putExtra(EXTRA_MEDIA_IDENTIFY, media.identify).putExtra(EXTRA_MEDIA_TITLE, media.title)
                    .putExtra(EXTRA_MEDIA_DESCRIPTION, media.description).putExtra(EXTRA_MEDIA_ACTION_URL, media.actionUrl)
                    .putExtra(EXTRA_MEDIA_DEFAULT_TEXT, media.defaultText).putExtra(EXTRA_MEDIA_THUMB, media.thumbData);
        }
        activity.startActivity(intent);
    }
}
