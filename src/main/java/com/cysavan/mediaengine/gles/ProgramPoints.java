package com.cysavan.mediaengine.gles;

import android.opengl.GLES20;

import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;

/**
 * Draws the vertex array (3 floats a point) in one colour: SLAM's feature points by default.
 */
public class ProgramPoints extends Program {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;attribute vec3 aPosition;"
            + "void main(){gl_Position=uMVPMatrix*vec4(aPosition,1);gl_PointSize=8.0;}";
    private static final String FRAGMENT_SHADER = "precision mediump float;uniform vec4 vColor;"
            + "void main(){gl_FragColor=vColor;}";

    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;
    protected int drawMode = GLES20.GL_POINTS;
    protected float lineWidth = 1f;
    protected final float[] color = {1f, 0.85f, 0f, 1f};

    public ProgramPoints() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dMarkers();
    }

    @Override
    protected void getLocations() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        mColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "vColor");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        GlUtil.checkGlError("points locations");
    }

    /** Sets the colour from 0xRRGGBB, opaque. */
    protected void setColor(int rgb) {
        color[0] = ((rgb >> 16) & 0xff) / 255f;
        color[1] = ((rgb >> 8) & 0xff) / 255f;
        color[2] = (rgb & 0xff) / 255f;
        color[3] = 1f;
    }

    @Override
    public void drawFrame(float[] texMatrix) {
        if (mDrawable2d.vertexArray() == null || mDrawable2d.vertexCount() == 0) {
            return;
        }
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glLineWidth(lineWidth);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, getFinalMatrix(), 0);
        GLES20.glDrawArrays(drawMode, 0, mDrawable2d.vertexCount());
        GlUtil.checkGlError("points draw");
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }
}
