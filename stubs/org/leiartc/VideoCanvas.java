/*
 * Stand-in for the LeiaRTC engine's render target of one user (outside SDK, not available); a null
 * view unbinds the user.
 */
package org.leiartc;

import android.view.View;

public class VideoCanvas {
    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
