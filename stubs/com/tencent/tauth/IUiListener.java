// Stand-in for QQ's sign-in and share SDK (a service whose app is not on this device): the listener for QQ's reply.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
