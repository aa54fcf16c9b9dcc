// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): a listener for the host activity's events.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onActivityResult,
        onNewIntent
    }

    /** onActivityResult: Object[]{requestCode, resultCode, intent}; onNewIntent: the intent's extras as a JSON string. */
    boolean onExecute(SysEventType eventType, Object args);
}
