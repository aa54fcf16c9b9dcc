/*
 * Checks the QQ plug-in of each package end to end. Each test runs an action on the page and
 * answers, as QQ would, the QQ screen that the action started for a result. It then checks both
 * the request the plug-in sent and the callback the page got. The request's extras carry the app
 * id, the scope and the share parameters; the reply is a JSON response, an error code with a
 * message, or a cancelled result.
 */
package plugins;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class QQPluginTest extends PageTest {
    private StandardFeature qq;

    public QQPluginTest(String pkg) {
        super(pkg);
    }

    @Before
    public void startPlugin() throws Exception {
        qq = start("QQPlugin");
    }

    /** Calls the action, then answers the QQ screen that it started with the reply; returns QQ's request. */
    private Intent callAndAnswer(String action, JSONArray args, int resultCode, Intent reply) throws Exception {
        page.execute(qq, action, args);
        // Taking the next for-result screen removes it from the queue, so each of the two actions
        // in the share loop checks its own request.
        IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, request.intent.getPackage());
        assertEquals("YOUR_QQ_APP_ID", request.intent.getStringExtra(Tencent.EXTRA_APP_ID));
        // The reply reaches the page as QQ's answer only here; the callback that the assertions
        // read exists only after this.
        shadowOf(page).receiveResult(request.intent, resultCode, reply);
        return request.intent;
    }

    private static Intent response(String json) {
        return new Intent().putExtra(Tencent.EXTRA_RESPONSE, json);
    }

    @Test
    public void loginAnswersOpenidAndAccessToken() throws Exception {
        // The callback id cb1 is the first argument. The expected message keeps a space after the
        // comma, so any change to how the plug-in writes this JSON fails the test.
        Intent request = callAndAnswer("login", args("cb1"), RESULT_OK, response("{\"openid\":\"open-7\",\"access_token\":\"tok-9\"}"));

        assertEquals("all", request.getStringExtra(Tencent.EXTRA_SCOPE));
        assertLastCallback("cb1", "{\"openid\":\"open-7\", \"access_token\":\"tok-9\"}", JSUtil.OK);
    }

    @Test
    public void shareSendsTheParamsToQQAndQZone() throws Exception {
        // The expected share image depends on the package: com.seldatia.app and
        // com.zensaro.hbvideo each expect a different host.
        String image = pkg.equals("com.seldatia.app") ? "http://img.app.example/icons/icon.png" : "http://static.share-host.example/icons/icon.png";
        for (String action : new String[] {"share2QQ", "share2QZone"}) {
            Bundle params = callAndAnswer(action, args(action, "Title", "Summary", "http://page.example/a"), RESULT_OK, response("{\"ret\":0}"))
                    .getBundleExtra(Tencent.EXTRA_PARAMS);

            assertEquals(1, params.getInt("req_type"));
            assertEquals("Title", params.getString("title"));
            assertEquals("Summary", params.getString("summary"));
            assertEquals("http://page.example/a", params.getString("targetUrl"));
            assertEquals("Social Plugins", params.getString("appName"));
            // QZone takes imageUrl as a list holding one url, while QQ takes it as a single string
            // under the same key.
            if (action.equals("share2QZone")) {
                assertEquals(Collections.singletonList(image), params.getStringArrayList("imageUrl"));
            } else {
                assertEquals(image, params.getString("imageUrl"));
            }
            assertLastCallback(action, "share complete", JSUtil.OK);
        }
    }

    @Test
    public void errorsReachThePage() throws Exception {
        // A reply without an openid is answered as a data error, even though it has a token.
        callAndAnswer("login", args("noOpenid"), RESULT_OK, response("{\"access_token\":\"tok-9\"}"));
        assertLastCallback("noOpenid", "data error", JSUtil.ERROR);

        // When the reply has an error code, the page gets QQ's error message unchanged.
        callAndAnswer("login", args("qqError"), RESULT_OK, new Intent()
                .putExtra(Tencent.EXTRA_ERROR_CODE, -6).putExtra(Tencent.EXTRA_ERROR_MESSAGE, "app id not registered"));
        assertLastCallback("qqError", "app id not registered", JSUtil.ERROR);

        // A cancelled result with no reply intent is answered as user cancel.
        callAndAnswer("share2QQ", args("cancel", "t", "s", "u"), RESULT_CANCELED, null);
        assertLastCallback("cancel", "user cancel", JSUtil.ERROR);
    }
}
