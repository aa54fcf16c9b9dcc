/*
 * Hosts one fresh PageActivity per test and gives subclasses helpers to start a plug-in of the
 * package under test, build an action's JSON arguments and check the newest callback. Subclasses
 * run under the parameterized Robolectric runner, which passes each package from packages() to
 * their constructor, so every test runs once per package.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.dcloud.common.DHInterface.PageActivity;
import io.dcloud.common.DHInterface.StandardFeature;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A page hosted as the runtime hosts it, run over the plug-ins of both packages. */
public abstract class PageTest {
    /**
     * The name pattern puts the package in each test's name, so a failure shows which package's
     * plug-in broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> packages() {
        return Arrays.asList(new Object[][] {{"com.seldatia.app"}, {"com.zensaro.hbvideo"}});
    }

    protected final String pkg;
    protected ActivityController<PageActivity> controller;
    protected PageActivity page;

    protected PageTest(String pkg) {
        this.pkg = pkg;
    }

    @Before
    public void hostPage() {
        // setup() takes the activity through create, start and resume, so plug-ins start on a
        // running page.
        controller = Robolectric.buildActivity(PageActivity.class).setup();
        page = controller.get();
    }

    @After
    public void closePage() {
        controller.pause().stop().destroy();
    }

    /**
     * The plug-in class name is the package plus the simple name: for example, com.seldatia.app
     * with QQPlugin gives com.seldatia.app.QQPlugin.
     */
    protected StandardFeature start(String plugin) throws Exception {
        return page.startFeature(pkg + "." + plugin);
    }

    protected static JSONArray args(String... values) {
        return new JSONArray(Arrays.asList(values));
    }

    /**
     * Only the newest callback is checked, and an empty list makes the get throw. message is
     * compared with equals, so its type must match as well: a Double 1.0 is not equal to an
     * Integer 1.
     */
    protected void assertLastCallback(String id, Object message, int status) {
        PageActivity.Callback callback = page.callbacks.get(page.callbacks.size() - 1);
        assertEquals(id, callback.id);
        assertEquals(message, callback.message);
        assertEquals(status, callback.status);
        assertFalse(callback.keep);
    }
}
