/*
 * Checks the WeChat plug-in of each package against a WeChat that the tests install into
 * Robolectric's package manager. Calls that need WeChat start its screen with a plain intent,
 * which wechatRequest() reads back. The answer then comes the way WeChat sends it: by launching
 * the app's WXEntryActivity, whose local broadcast reaches the plug-in only after the main looper
 * runs. Tests cover the installed check, login with its code, shares to chat and timeline, cancel
 * and denial, a device without WeChat, and a broadcast that arrives after the plug-in stopped.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.seldatia.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WechatPluginTest extends PageTest {
    private StandardFeature wechat;

    public WechatPluginTest(String pkg) {
        super(pkg);
    }

    @Before
    public void startPlugin() throws Exception {
        wechat = start("WechatPlugin");
    }

    /**
     * Adds WeChat to the package manager that the plug-in checks; without it, login and share
     * answer with an error at once.
     */
    private void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(page.getPackageManager()).installPackage(info);
    }

    /** The request that WeChat's screen was started with. */
    private Intent wechatRequest() {
        // WeChat's screen is started with a plain intent, not for a result, so the plain
        // started-activity queue is read; a null here means no screen was started.
        Intent request = shadowOf(page).getNextStartedActivity();
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, request.getPackage());
        assertEquals("YOUR_WECHAT_APP_ID", request.getStringExtra(WXAPIFactory.EXTRA_APP_ID));
        return request;
    }

    /** WeChat answers the app's WXEntryActivity. */
    private void reply(int type, int errCode, String code) {
        // create() runs WXEntryActivity.onCreate, which hands these extras to the WeChat API and
        // broadcasts the reply. For example, SendAuth.TYPE with ERR_OK and code-42 becomes
        // WECHAT_LOGIN_CODE carrying code-42.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(BaseReq.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_CODE, code)).create();
        // The broadcast is delivered on the main looper, so without this idle the callback would
        // not yet exist when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void isInstalledReportsWechatOnTheDevice() throws Exception {
        page.execute(wechat, "isInstalled", args("before"));
        // The message is a Double, 0.0 without WeChat and 1.0 with it; an Integer would fail the
        // equals check.
        assertLastCallback("before", 0.0, JSUtil.OK);

        installWechat();
        page.execute(wechat, "isInstalled", args("after"));
        assertLastCallback("after", 1.0, JSUtil.OK);
    }

    @Test
    public void loginAnswersTheCodeThatWechatReplied() throws Exception {
        installWechat();
        page.execute(wechat, "login", args("login"));

        Intent request = wechatRequest();
        assertEquals(SendAuth.TYPE, request.getIntExtra(BaseReq.EXTRA_TYPE, 0));
        assertEquals("snsapi_userinfo", request.getStringExtra(SendAuth.EXTRA_SCOPE));
        // The state must be exactly 32 letters or digits; only its shape is checked, not its
        // value.
        assertTrue(request.getStringExtra(SendAuth.EXTRA_STATE).matches("[a-zA-Z0-9]{32}"));
        reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_OK, "code-42");
        assertLastCallback("login", "code-42", JSUtil.OK);
    }

    @Test
    public void shareSendsTheWebPageToChatAndTimeline() throws Exception {
        installWechat();
        String[] actions = {"share2Session", "share2Timeline"};
        // The loop index is the scene the plug-in must send: 0 for share2Session and 1 for
        // share2Timeline. The default of -1 makes a missing scene fail.
        for (int scene = 0; scene < actions.length; scene++) {
            page.execute(wechat, actions[scene], args(actions[scene], "Title", "Description", "http://page.example/a"));

            Intent request = wechatRequest();
            assertEquals(scene, request.getIntExtra(SendMessageToWX.EXTRA_SCENE, -1));
            assertEquals("Title", request.getStringExtra(SendMessageToWX.EXTRA_TITLE));
            assertEquals("Description", request.getStringExtra(SendMessageToWX.EXTRA_DESCRIPTION));
            assertEquals("http://page.example/a", request.getStringExtra(SendMessageToWX.EXTRA_WEBPAGE_URL));
            // Only the presence of a thumbnail is checked, not its bytes.
            assertTrue(request.getByteArrayExtra(SendMessageToWX.EXTRA_THUMB).length > 0);
            reply(SendMessageToWX.TYPE, BaseResp.ErrCode.ERR_OK, null);
            assertLastCallback(actions[scene], "share complete", JSUtil.OK);
        }
    }

    @Test
    public void cancelAndDenialAnswerUserCancel() throws Exception {
        installWechat();
        page.execute(wechat, "share2Session", args("cancel", "t", "d", "u"));
        // WXEntryActivity maps both a share the user cancelled and a login the user denied to
        // WECHAT_USER_CANCEL, so the page gets the same user cancel error for each.
        reply(SendMessageToWX.TYPE, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertLastCallback("cancel", "user cancel", JSUtil.ERROR);

        page.execute(wechat, "login", args("denied"));
        reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertLastCallback("denied", "user cancel", JSUtil.ERROR);
    }

    @Test
    public void withoutWechatLoginAndShareAnswerAtOnce() throws Exception {
        // No WeChat is installed here, so both calls must answer at once and start no screen.
        page.execute(wechat, "login", args("login"));
        assertLastCallback("login", "no wechat on device", JSUtil.ERROR);
        page.execute(wechat, "share2Timeline", args("share", "t", "d", "u"));
        assertLastCallback("share", "no wechat on device", JSUtil.ERROR);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void afterStopNoBroadcastReachesThePage() throws Exception {
        installWechat();
        page.execute(wechat, "login", args("login"));
        // Once the plug-in is stopped, the late broadcast must not reach the page. The list is
        // empty because the login call made no callback of its own either.
        wechat.onStop();
        reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_OK, "late");
        assertTrue(page.callbacks.isEmpty());
    }
}
