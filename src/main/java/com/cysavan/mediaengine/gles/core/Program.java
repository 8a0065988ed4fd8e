package com.cysavan.mediaengine.gles.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * A GL program with its vertex data and matrices. setMatrix keeps the given model-view matrix
 * (not a copy): subclasses move, turn and scale it in place for each mark, so callers hand in a
 * fresh matrix per mark. The final matrix is projection x model-view.
 */
public abstract class Program {
    protected final String TAG = getClass().getSimpleName();
    protected int mProgramHandle;
    protected int mTextureIds;
    protected final Drawable2d mDrawable2d;
    protected float[] mvMatrix = new float[16];
    protected float[] projectMatrix = new float[16];
    private final float[] finalMatrix = new float[16];

    protected Program(String vertexShader, String fragmentShader) {
        Matrix.setIdentityM(mvMatrix, 0);
        Matrix.setIdentityM(projectMatrix, 0);
        mDrawable2d = getDrawable2d();
        mProgramHandle = GlUtil.createProgram(vertexShader, fragmentShader);
        getLocations();
    }

    protected abstract Drawable2d getDrawable2d();

    protected abstract void getLocations();

    public abstract void drawFrame(float[] texMatrix);

    public void setMatrix(float[] modelViewMatrix, float[] projectionMatrix) {
        this.mvMatrix = modelViewMatrix;
        this.projectMatrix = projectionMatrix;
    }

    public float[] getFinalMatrix() {
        Matrix.multiplyMM(finalMatrix, 0, projectMatrix, 0, mvMatrix, 0);
        return finalMatrix;
    }

    public void updateVertexArray(float[] vertices) {
        mDrawable2d.updateVertexArray(vertices);
    }

    public void updateColorArray(float[] colors) {
        mDrawable2d.updateColorArray(colors);
    }

    public void updateIndicesArray(short[] indices) {
        mDrawable2d.updateIndicesArray(indices);
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
        if (mTextureIds != 0) {
            GlUtil.deleteTextureObject(mTextureIds);
            mTextureIds = 0;
        }
        mProgramHandle = -1;
    }
}
