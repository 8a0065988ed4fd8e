package com.cysavan.mediaengine.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;

/**
 * Draws the external (OES) texture that a SurfaceTexture fills, e.g. the shared screen, over the
 * whole viewport.
 */
public class ProgramTextureOES extends Program {
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;attribute vec4 aPosition;"
            + "attribute vec4 aTextureCoord;varying vec2 vTextureCoord;"
            + "void main(){gl_Position=aPosition;vTextureCoord=(uTexMatrix*aTextureCoord).xy;}";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vTextureCoord;uniform samplerExternalOES sTexture;"
            + "void main(){gl_FragColor=texture2D(sTexture,vTextureCoord);}";

    private int mPositionHandle, mTexCoordHandle, mTexMatrixHandle;

    public ProgramTextureOES() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        mTextureIds = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public int getOESTextureId() {
        return mTextureIds;
    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dFull();
    }

    @Override
    protected void getLocations() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        mTexMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        GlUtil.checkGlError("oes locations");
    }

    @Override
    public void drawFrame(float[] texMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureIds);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mDrawable2d.texCoordArray());
        GLES20.glUniformMatrix4fv(mTexMatrixHandle, 1, false, texMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mDrawable2d.vertexCount());
        GlUtil.checkGlError("oes draw");
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
