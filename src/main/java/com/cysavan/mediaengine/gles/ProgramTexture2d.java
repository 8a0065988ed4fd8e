package com.cysavan.mediaengine.gles;

import android.opengl.GLES20;

import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;

/**
 * Draws a 2D texture over the viewport, through an MVP matrix and a texture matrix: the preview of
 * the rendered frames.
 */
public class ProgramTexture2d extends Program {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;uniform mat4 uTexMatrix;"
            + "attribute vec4 aPosition;attribute vec4 aTextureCoord;varying vec2 vTextureCoord;"
            + "void main(){gl_Position=uMVPMatrix*aPosition;vTextureCoord=(uTexMatrix*aTextureCoord).xy;}";
    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTextureCoord;"
            + "uniform sampler2D sTexture;void main(){gl_FragColor=texture2D(sTexture,vTextureCoord);}";

    private int mPositionHandle, mTexCoordHandle, mMVPMatrixHandle, mTexMatrixHandle;

    public ProgramTexture2d() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dFull();
    }

    @Override
    protected void getLocations() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        mTexMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        GlUtil.checkGlError("texture2d locations");
    }

    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mDrawable2d.texCoordArray());
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mTexMatrixHandle, 1, false, texMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mDrawable2d.vertexCount());
        GlUtil.checkGlError("texture2d draw");
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void drawFrame(float[] texMatrix) {
    }
}
