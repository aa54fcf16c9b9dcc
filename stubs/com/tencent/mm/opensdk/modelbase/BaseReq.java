// Stand-in for WeChat's open SDK (a sign-in and share service whose app is not on this device): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_TRANSACTION = "wx_transaction";

    public String transaction;

    /** The command type that WeChat's reply names again. */
    public abstract int getType();

    /** Writes the request's fields, as the extras that WeChat's screen receives. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, getType());
        bundle.putString(EXTRA_TRANSACTION, transaction);
    }
}
