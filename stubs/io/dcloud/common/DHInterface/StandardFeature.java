// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): the base of every plug-in.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

/** A plug-in can take the host's events too, and names their types as SysEventType. */
public class StandardFeature implements ISysEventListener {
    protected Context mApplicationContext;
    Context pluginContext;

    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
    }

    public void onStop() {
    }

    @Override
    public boolean onExecute(SysEventType eventType, Object args) {
        return false;
    }

    public Context getDPluginContext() {
        return pluginContext;
    }
}
