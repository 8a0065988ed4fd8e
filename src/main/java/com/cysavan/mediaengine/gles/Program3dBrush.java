/*
 * Draws a colored line stroke through a plane's world points, either smoothed into curve segments
 * or as one raw polyline. updateMarkerInfo sets the uniform color from the plane info, then loads
 * each segment's vertices and calls drawFrame itself once per segment. A caller therefore draws
 * the whole stroke just by passing the info in.
 */
package com.cysavan.mediaengine.gles;

import android.opengl.GLES20;

import com.cysavan.mediaengine.gles.core.BezierUtil;
import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;
import com.cysavan.mediaengine.vslam.PlaneInfo;

/**
 * Program3dBrush
 *
 */
public class Program3dBrush extends Program {

    private final static String vertexShaderCode = "uniform mat4 uMVPMatrix;" + "attribute vec3 aPosition;" + "void main() {" +
            "  gl_Position = uMVPMatrix * vec4(aPosition,1);" +
            "}";

    private final static String fragmentShaderCode = "precision mediump float;" + "uniform vec4 vColor;" + "void main() {" + "  gl_FragColor = vColor;" + "}";

    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;
    private float[] color = new float[4];

    /**
     * Selects the smoothed path in updateMarkerInfo; when false, the raw points are drawn as one
     * strip.
     */
    private boolean useBezier = true;

    public Program3dBrush() {
        super(vertexShaderCode, fragmentShaderCode);
        mTextureIds = GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dMarkers();
    }

    public void updateMarkerInfo(PlaneInfo info) {
        // Nothing is drawn for null info or when pointCount[0] is below 1.
        if (info == null || info.pointCount[0] < 1) {
            return;
        }
        getColor(info);
        if (useBezier) {
            float[] point = new float[3];
            float[] midOld = new float[3];
            float[] p1 = new float[3];
            float[] p1Old = new float[3];

            // Walks the packed x,y,z triples: midOld holds the previous raw point and p1 the
            // midpoint between it and the current one. From i = 6 on, each step passes the
            // previous midpoint, the previous point and the new midpoint to
            // BezierUtil.bezierPoints. For points A, B, C, the first segment therefore runs from
            // the midpoint of A and B, guided by B, to the midpoint of B and C. Steps 0 and 3 only
            // prime the state, since midOld starts at zero.
            for (int i = 0; i < info.worldPoints.length; i += 3) {
                point[0] = info.worldPoints[i + 0];
                point[1] = info.worldPoints[i + 1];
                point[2] = info.worldPoints[i + 2];

                p1[0] = (midOld[0] + point[0]) / 2f;
                p1[1] = (midOld[1] + point[1]) / 2f;
                p1[2] = (midOld[2] + point[2]) / 2f;
                if (i > 3) {
                    updateVertexArray(BezierUtil.bezierPoints(p1Old, midOld, p1));
                    drawFrame(GlUtil.IDENTITY_MATRIX);
                }
                // Copies are kept because p1 and point are overwritten on the next step.
                p1Old = p1.clone();
                midOld = point.clone();
            }
        } else {
            updateVertexArray(info.worldPoints.clone());
            drawFrame(GlUtil.IDENTITY_MATRIX);
        }
    }

    /**
     * Unpacks the RGB bytes of info.color into 0..1 floats for the vColor uniform, always with
     * alpha 1; for example, 0x00FF00 gives 0, 1, 0, 1.
     */
    private void getColor(PlaneInfo info) {
        int color = info.color;
        int red = (info.color & 0x00ff0000) >> 16;
        int green = (info.color & 0x0000ff00) >> 8;
        int blue = info.color & 0x000000ff;

        this.color[0] = 1.0f * red / 255f;
        this.color[1] = 1.0f * green / 255;
        this.color[2] = 1.0f * blue / 255f;
        this.color[3] = 1.0f;
    }

    @Override
    protected void getLocations() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        GlUtil.checkGlError("vPosition");
        mColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "vColor");
        GlUtil.checkGlError("vColor");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        GlUtil.checkGlError("glGetUniformLocation");
    }

    @Override
    public void drawFrame(float[] mTexMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        // Lines are 5 pixels wide, and the color is one uniform for the whole strip, set before
        // the draw.
        GLES20.glLineWidth(5.0f);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GlUtil.checkGlError("mark glVertexAttribPointer");

        GLES20.glUniform4fv(mColorHandle, 1, color, 0);
        GlUtil.checkGlError("mark glUniform4fv color");

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, getFinalMatrix(), 0);
        // Connects all loaded vertices in order as one open polyline.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, mDrawable2d.vertexCount());
        GlUtil.checkGlError("mark glDrawArrays");

        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }
}
