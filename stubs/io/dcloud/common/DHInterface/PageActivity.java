// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): the activity that hosts
// the page. It starts plug-ins, calls their actions by name, stops them when the page closes, hands its activity events to the registered
// listeners and keeps each callback that the page receives.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageActivity extends Activity implements IWebview, IFrameView, IApp {

    /** A callback as the page received it. */
    public static final class Callback {
        public final String id;
        public final Object message;
        public final int status;
        public final boolean keep;

        Callback(String id, Object message, int status, boolean keep) {
            this.id = id;
            this.message = message;
            this.status = status;
            this.keep = keep;
        }

        @Override
        public String toString() {
            return id + " " + (status == JSUtil.OK ? "OK" : "ERROR") + " " + message + (keep ? " (kept)" : "");
        }
    }

    public final List<Callback> callbacks = new ArrayList<>();
    private final Map<SysEventType, List<ISysEventListener>> listeners = new EnumMap<>(SysEventType.class);
    private final List<StandardFeature> features = new ArrayList<>();

    /** Creates the plug-in of that class, hands it the application context and starts it. */
    public StandardFeature startFeature(String className) throws ReflectiveOperationException {
        StandardFeature feature = (StandardFeature) Class.forName(className).getDeclaredConstructor().newInstance();
        feature.mApplicationContext = getApplicationContext();
        feature.pluginContext = this;
        feature.onStart(this, null, new String[0]);
        features.add(feature);
        return feature;
    }

    @Override
    protected void onDestroy() {
        for (StandardFeature feature : features) {
            feature.onStop();
        }
        super.onDestroy();
    }

    /** Calls the plug-in's action by its name, with this page and the page's arguments. */
    public void execute(StandardFeature feature, String action, JSONArray args) throws ReflectiveOperationException {
        feature.getClass().getMethod(action, IWebview.class, JSONArray.class).invoke(feature, this, args);
    }

    @Override
    public void onCallback(String callbackId, Object message, int status, boolean keepCallback) {
        callbacks.add(new Callback(callbackId, message, status, keepCallback));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, SysEventType eventType) {
        listeners.computeIfAbsent(eventType, type -> new ArrayList<>()).add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, SysEventType eventType) {
        listeners.getOrDefault(eventType, new ArrayList<>()).remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatch(SysEventType.onActivityResult, new Object[] {requestCode, resultCode, data});
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JSONObject extras = new JSONObject();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    extras.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        dispatch(SysEventType.onNewIntent, extras.toString());
    }

    /** Goes over a copy, since a listener may unregister itself while it runs; true stops the event. */
    private void dispatch(SysEventType eventType, Object args) {
        for (ISysEventListener listener : new ArrayList<>(listeners.getOrDefault(eventType, new ArrayList<>()))) {
            if (listener.onExecute(eventType, args)) {
                return;
            }
        }
    }
}
