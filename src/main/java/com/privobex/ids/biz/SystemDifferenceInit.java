/*
 * Initializer whose init step does nothing, so calling it has no effect.
 */
package com.privobex.ids.biz;

import android.content.Context;

public class SystemDifferenceInit implements Initializer {
    @Override
    public void init(Context context) {
    }
}
