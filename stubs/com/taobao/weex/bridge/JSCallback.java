/* Stand-in for the uni-app host's weex layer: the callback through which a module answers the web layer. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
