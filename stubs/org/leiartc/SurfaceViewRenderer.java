/*
 * Stand-in for the LeiaRTC engine's remote video view (outside SDK, not available): a plain
 * SurfaceView that the engine draws a remote user into.
 */
package org.leiartc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    private boolean released;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
