// Stand-in for WeChat's open SDK (a sign-in and share service whose app is not on this device): WeChat share.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Only web-page messages exist in this stub, unlike the WeChat SDK, where the media object can
 * also be text, an image and other kinds.
 */
public final class SendMessageToWX {
    public static final int TYPE = 2;
    public static final String EXTRA_SCENE = "wx_scene";
    public static final String EXTRA_TITLE = "wx_title";
    public static final String EXTRA_DESCRIPTION = "wx_description";
    public static final String EXTRA_THUMB = "wx_thumb";
    public static final String EXTRA_WEBPAGE_URL = "wx_webpage_url";

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(EXTRA_SCENE, scene);
            bundle.putString(EXTRA_TITLE, message.title);
            bundle.putString(EXTRA_DESCRIPTION, message.description);
            bundle.putByteArray(EXTRA_THUMB, message.thumbData);
            bundle.putString(EXTRA_WEBPAGE_URL, message.mediaObject.webpageUrl);
        }
    }

    public static class Resp extends BaseResp {
    }
}
