/* Stand-in for the uni-app host: the web view that calls a StandardFeature and receives its callbacks. */
package io.dcloud.common.DHInterface;

public interface IWebview {
    /** Delivers a callback that a feature sends to the page. */
    void onCallback(String callbackId, Object message, int status, boolean keepAlive);
}
