/*
 * A surface view that registers the shared texture source as its holder callback, so that source
 * must be set in the helper before construction.
 */
package com.cysavan.mediaengine.leiartcimpl;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

public class LeiaRtcLocalRenderView extends SurfaceView {

    public LeiaRtcLocalRenderView(Context context) {
        super(context);
        Log.i("LeiaRtcLocalRenderView", "addCallback");
        getHolder().addCallback(LeiaRtcHelper.getInstance().getTextureSource());
    }
}
