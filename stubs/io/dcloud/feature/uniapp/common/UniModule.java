/* Stand-in for the uni-app host: the base of a native module; the host sets its page instance. */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public abstract class UniModule {
    public AbsSDKInstance mUniSDKInstance;
}
