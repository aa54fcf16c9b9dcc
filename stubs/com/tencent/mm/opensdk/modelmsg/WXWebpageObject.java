// Stand-in for WeChat's open SDK (a sign-in and share service whose app is not on this device): a shared web page.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
