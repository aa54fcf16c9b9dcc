// Stand-in for the DCloud HTML5+ runtime (a host program that no registry serves): the frame that holds a webview.
package io.dcloud.common.DHInterface;

public interface IFrameView {
    IApp obtainApp();
}
