// Stand-in for Weibo's SDK (a sign-in and share service whose app is not on this device): the listener for Weibo's login reply.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
