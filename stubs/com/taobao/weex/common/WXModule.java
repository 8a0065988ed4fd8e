/* Stand-in for the uni-app host's weex layer: the base of a weex module; the host sets its page instance. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
