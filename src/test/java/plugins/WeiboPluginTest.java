/*
 * Checks the Weibo plug-in of each package, playing both ways Weibo answers. Login answers with an
 * activity result on the screen it started for a result. Share starts Weibo with a plain intent
 * and gets its answer as a new intent to the host page. Requests are read back through the extras
 * the SDK handlers put on them, so the tests see the app key and every shared field.
 */
package plugins;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WeiboPluginTest extends PageTest {
    private StandardFeature weibo;

    public WeiboPluginTest(String pkg) {
        super(pkg);
    }

    @Before
    public void startPlugin() throws Exception {
        weibo = start("WeiboPlugin");
    }

    /** Calls login, then answers the Weibo screen that it started with the reply. */
    private void loginAndAnswer(String callbackId, int resultCode, Intent reply) throws Exception {
        page.execute(weibo, "login", args(callbackId));
        // Login is started for a result; taking it off the queue and delivering the result is what
        // makes the plug-in answer.
        IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("YOUR_WEIBO_APP_KEY", request.intent.getStringExtra(SsoHandler.EXTRA_APP_KEY));
        shadowOf(page).receiveResult(request.intent, resultCode, reply);
    }

    /** Calls share, then answers it with the new intent that Weibo sends the host; returns Weibo's request. */
    private Intent shareAndAnswer(String callbackId, Intent reply) throws Exception {
        page.execute(weibo, "share", args(callbackId, "Title", "Description", "http://page.example/a"));
        // WbShareHandler starts Weibo with startActivity, so the share request is read from the
        // plain started-activity queue.
        Intent request = shadowOf(page).getNextStartedActivity();
        // newIntent makes the controller hand the reply to the page's onNewIntent, the route that
        // Weibo's share answer takes.
        controller.newIntent(reply);
        return request;
    }

    @Test
    public void loginAnswersUidAndToken() throws Exception {
        loginAndAnswer("login", RESULT_OK, new Intent().putExtra(SsoHandler.EXTRA_UID, "u-5").putExtra(SsoHandler.EXTRA_ACCESS_TOKEN, "tok-3"));
        assertLastCallback("login", "{\"uid\":\"u-5\", \"token\":\"tok-3\"}", JSUtil.OK);
    }

    @Test
    public void shareSendsTheMessageAndAnswersShareComplete() throws Exception {
        Intent first = shareAndAnswer("share", new Intent().putExtra("_weibo_resp_errcode", 0));

        assertEquals("YOUR_WEIBO_APP_KEY", first.getStringExtra(WbShareHandler.EXTRA_APP_KEY));
        // The default of true makes a missing extra fail, so this checks that clientOnly is sent
        // as false rather than left out.
        assertFalse(first.getBooleanExtra(WbShareHandler.EXTRA_CLIENT_ONLY, true));
        assertEquals("Title", first.getStringExtra(WbShareHandler.EXTRA_MEDIA_TITLE));
        assertEquals("Description", first.getStringExtra(WbShareHandler.EXTRA_MEDIA_DESCRIPTION));
        assertEquals("http://page.example/a", first.getStringExtra(WbShareHandler.EXTRA_MEDIA_ACTION_URL));
        // The text object and the web page object both carry the title, description and url, so
        // both sets of extras are checked.
        assertTrue(first.getByteArrayExtra(WbShareHandler.EXTRA_MEDIA_THUMB).length > 0);
        assertEquals("Title", first.getStringExtra(WbShareHandler.EXTRA_TEXT_TITLE));
        assertEquals("Description", first.getStringExtra(WbShareHandler.EXTRA_TEXT));
        assertEquals("http://page.example/a", first.getStringExtra(WbShareHandler.EXTRA_TEXT_ACTION_URL));
        assertLastCallback("share", "share complete", JSUtil.OK);

        Intent second = shareAndAnswer("again", new Intent().putExtra("_weibo_resp_errcode", 0));
        // Each share must get a fresh media identify; the same value twice fails here.
        assertNotEquals(first.getStringExtra(WbShareHandler.EXTRA_MEDIA_IDENTIFY), second.getStringExtra(WbShareHandler.EXTRA_MEDIA_IDENTIFY));
        // Two shares give exactly two callbacks, so neither share was answered twice.
        assertEquals(2, page.callbacks.size());
    }

    @Test
    public void loginErrorsReachThePage() throws Exception {
        // RESULT_CANCELED with no data makes SsoHandler call cancel, which the page receives as
        // user cancel.
        loginAndAnswer("cancel", RESULT_CANCELED, null);
        assertLastCallback("cancel", "user cancel", JSUtil.ERROR);

        // An OK result that carries an error extra goes to onFailure, and its text reaches the
        // page as the error message.
        loginAndAnswer("failed", RESULT_OK, new Intent().putExtra(SsoHandler.EXTRA_ERROR, "invalid app key"));
        assertLastCallback("failed", "invalid app key", JSUtil.ERROR);
    }

    @Test
    public void shareErrorsReachThePage() throws Exception {
        // Error code 1 is answered as user cancel.
        shareAndAnswer("code", new Intent().putExtra("_weibo_resp_errcode", 1));
        assertLastCallback("code", "user cancel", JSUtil.ERROR);

        // An error code sent as a string instead of an int is answered as exception occur.
        shareAndAnswer("unreadable", new Intent().putExtra("_weibo_resp_errcode", "none"));
        assertLastCallback("unreadable", "exception occur", JSUtil.ERROR);
    }
}
