// Stand-in for WeChat's open SDK (a sign-in and share service whose app is not on this device): WeChat login.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;
    public static final String EXTRA_SCOPE = "wx_auth_scope";
    public static final String EXTRA_STATE = "wx_auth_state";

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(EXTRA_SCOPE, scope);
            bundle.putString(EXTRA_STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
