// Stand-in for Weibo's SDK (a sign-in and share service whose app is not on this device): the text of a shared message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
    public String actionUrl;
}
