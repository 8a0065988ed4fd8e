/*
 * Forwards a generic loadInto call to the typed overload by casting the options to ModuleOptions.
 */
package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeOptions;

public final class ModuleLoader$_CC {
    public static void $default$loadInto(ModuleLoader _this, BaseKnifeOptions options) {
        _this.loadInto((ModuleOptions) options);
    }
}
