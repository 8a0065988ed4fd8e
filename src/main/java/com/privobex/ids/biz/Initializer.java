/*
 * One setup step that receives the application Context.
 */
package com.privobex.ids.biz;

import android.content.Context;

public interface Initializer {
    void init(Context context);
}
