// Stand-in for WeChat's open SDK (a sign-in and share service whose app is not on this device): receives WeChat's reply.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
