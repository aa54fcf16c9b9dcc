// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): the running web app.
package io.dcloud.common.DHInterface;

public interface IApp {
    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType eventType);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType eventType);
}
