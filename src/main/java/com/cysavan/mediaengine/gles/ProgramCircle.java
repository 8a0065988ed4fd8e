package com.cysavan.mediaengine.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.vslam.MarkerInfo;

/**
 * Draws a circle mark: a ring of the mark's colour and radius (preview pixels) around its screen
 * position, in the overlay's projection (x over -ratio..ratio, y over -1..1).
 */
public class ProgramCircle extends ProgramPoints {
    private static final int SEGMENTS = 48;

    public ProgramCircle() {
        drawMode = GLES20.GL_LINE_LOOP;
        lineWidth = 4f;
    }

    public void updateMarkerInfo(MarkerInfo info) {
        if (info == null || info.preWidth <= 0 || info.preHeight <= 0) {
            return;
        }
        float ratio = info.preWidth * 1.0f / info.preHeight;
        float x = (info.screenPoints[0] / info.preWidth) * 2.0f - 1.0f;
        float y = 1.0f - (info.screenPoints[1] / info.preHeight) * 2.0f;
        Matrix.translateM(mvMatrix, 0, x * ratio, y, -MediaEngineConstant.PROJECT_MATRIX_FAR + 10f);
        float r = info.ratio[0] > 0 ? ratio * info.radius * 2f / info.ratio[0] : info.radius * 2f / info.preHeight;
        float[] ring = new float[SEGMENTS * 3];
        for (int i = 0; i < SEGMENTS; i++) {
            double a = 2 * Math.PI * i / SEGMENTS;
            ring[i * 3] = (float) (r * Math.cos(a));
            ring[i * 3 + 1] = (float) (r * Math.sin(a));
        }
        updateVertexArray(ring);
        setColor(info.color);
    }
}
