/* Stand-in for the uni-app host: the base of a native module; the host sets its page instance and tells it when its page's activity ends. */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public abstract class UniModule {
    public AbsSDKInstance mUniSDKInstance;

    public void onActivityDestroy() {
    }
}
