package com.cysavan.publiclib.video;

import android.content.Context;
import android.view.View;

/** View helpers of the video widgets. */
public class Util {
    /** A view of the named class made with its (Context) constructor; null when there's none such. */
    public static View newInstanceView(String className, Context context) {
        if (className == null) return null;
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
