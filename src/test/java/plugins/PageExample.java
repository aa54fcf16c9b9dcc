/*
 * Drives both packages' QQ, WeChat and Weibo plug-ins through one hosted page per package and
 * prints what reaches the page, asserting nothing. Each pass builds a fresh PageActivity and
 * starts the three plug-ins from class names built on the package. Each action is called first,
 * and then the outside app's answer is played the way that app sends it: an activity result for QQ
 * and Weibo login, a WXEntryActivity launch for WeChat, and a new intent to the host for a Weibo
 * share. The page's callbacks are printed once the page is destroyed.
 */
package plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.seldatia.app.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.dcloud.common.DHInterface.PageActivity;
import io.dcloud.common.DHInterface.StandardFeature;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the runtime's part: hosts a page, starts the plug-ins of both packages, calls their actions
 * with the page's arguments, passes the outside apps' replies back as the host would, and prints
 * each callback that the page receives. Run it with: mvn -B test -Dtest=PageExample
 */
@RunWith(RobolectricTestRunner.class)
public class PageExample {
    private ActivityController<PageActivity> controller;
    private PageActivity page;

    @Test
    public void run() throws Exception {
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = WXAPIFactory.WECHAT_PACKAGE;
        // Each package gets its own page, so the callbacks printed at the end of a pass belong to
        // that package only.
        for (String pkg : new String[] {"com.seldatia.app", "com.zensaro.hbvideo"}) {
            controller = Robolectric.buildActivity(PageActivity.class).setup();
            page = controller.get();
            StandardFeature qq = page.startFeature(pkg + ".QQPlugin");
            StandardFeature wechat = page.startFeature(pkg + ".WechatPlugin");
            StandardFeature weibo = page.startFeature(pkg + ".WeiboPlugin");

            // The first argument is the callback id; prefixing it with the package shows in the
            // printout which pass a callback came from.
            call(qq, "login", pkg + ".qq.login");
            answerForResult(new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{\"openid\":\"OPENID1\",\"access_token\":\"QQTOKEN1\"}"));
            call(qq, "share2QZone", pkg + ".qq.share2QZone", "Title", "Summary", "http://page.example/");
            answerForResult(new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{\"ret\":0}"));

            // Before WeChat is installed, isInstalled and login answer at once without starting
            // WeChat, as WechatPluginTest checks; the install below sends the second pair down the
            // path that reaches WeChat.
            call(wechat, "isInstalled", pkg + ".wechat.isInstalled");
            call(wechat, "login", pkg + ".wechat.login");
            shadowOf(page.getPackageManager()).installPackage(wechatApp);
            call(wechat, "isInstalled", pkg + ".wechat.isInstalled");
            call(wechat, "login", pkg + ".wechat.login");
            // WeChat's login reply: creating WXEntryActivity handles this intent and sends a local
            // broadcast, which the looper idle below delivers; only then does the plug-in answer
            // the page.
            Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                    .putExtra(BaseReq.EXTRA_TYPE, SendAuth.TYPE).putExtra(WXAPIFactory.EXTRA_CODE, "WXCODE1")).create();
            shadowOf(Looper.getMainLooper()).idle();
            // The installed package is not tied to this page, so WeChat is removed here to let the
            // next package's pass start again without it.
            shadowOf(page.getPackageManager()).removePackage(WXAPIFactory.WECHAT_PACKAGE);

            call(weibo, "login", pkg + ".weibo.login");
            answerForResult(new Intent().putExtra(SsoHandler.EXTRA_UID, "UID1").putExtra(SsoHandler.EXTRA_ACCESS_TOKEN, "WBTOKEN1"));
            call(weibo, "share", pkg + ".weibo.share", "Title", "Description", "http://page.example/");
            // Weibo answers a share with a new intent to the host, not an activity result; error
            // code 0 is the answer that WeiboPluginTest maps to share complete.
            controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
            controller.pause().stop().destroy();
            page.callbacks.forEach(callback -> System.out.println("page callback: " + callback));
        }
    }

    /**
     * The arguments keep their order in the JSONArray, and each call is echoed before it runs, so
     * the printout lists the calls ahead of the callbacks.
     */
    private void call(StandardFeature plugin, String action, String... args) throws Exception {
        JSONArray array = new JSONArray(Arrays.asList(args));
        System.out.println("page calls " + action + " " + array);
        page.execute(plugin, action, array);
    }

    /** The outside app answers the screen that the last call started for a result. */
    private void answerForResult(Intent reply) {
        // Taking the next started-for-result screen removes it from Robolectric's queue, so each
        // answer pairs with exactly one earlier call; if the last call started none, the lookup
        // gives null and reading its intent throws.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, reply);
    }
}
