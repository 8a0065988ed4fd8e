/*
 * Forwards a generic loadInto call to the typed overload by casting the options to
 * ControllerOptions.
 */
package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeOptions;

public final class ControllerLoader$_CC {
    public static void $default$loadInto(ControllerLoader _this, BaseKnifeOptions options) {
        _this.loadInto((ControllerOptions) options);
    }
}
