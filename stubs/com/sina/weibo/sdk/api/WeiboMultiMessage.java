// Stand-in for Weibo's SDK (a sign-in and share service whose app is not on this device): a message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
