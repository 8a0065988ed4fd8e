package com.cysavan.mediaengine.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;

import java.nio.ByteBuffer;

/**
 * Draws an NV21 camera frame over the whole viewport: the Y plane and the interleaved V,U plane
 * are uploaded as two textures and converted to RGB (BT.601) in the shader. A frame mirrored
 * (MirrorMode ENABLED) is flipped left to right.
 */
public class ProgramYUVFrame extends Program {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;uniform mat4 uTexMatrix;"
            + "attribute vec4 aPosition;attribute vec4 aTextureCoord;varying vec2 vTextureCoord;"
            + "void main(){gl_Position=uMVPMatrix*aPosition;vTextureCoord=(uTexMatrix*aTextureCoord).xy;}";
    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTextureCoord;"
            + "uniform sampler2D yTexture;uniform sampler2D vuTexture;"
            + "void main(){float y=texture2D(yTexture,vTextureCoord).r;"
            + "vec4 vu=texture2D(vuTexture,vTextureCoord);float v=vu.r-0.5;float u=vu.a-0.5;"
            + "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";

    private static final float[] MIRROR_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(MIRROR_MATRIX, 0);
        Matrix.translateM(MIRROR_MATRIX, 0, 1f, 0f, 0f);
        Matrix.scaleM(MIRROR_MATRIX, 0, -1f, 1f, 1f);
    }

    private int mPositionHandle, mTexCoordHandle, mMVPMatrixHandle, mTexMatrixHandle, mYHandle, mVUHandle;
    private final int[] textures = new int[2];
    private final ByteBuffer[] planes = new ByteBuffer[2];

    public ProgramYUVFrame() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        textures[0] = GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
        textures[1] = GlUtil.createTextureObject(GLES20.GL_TEXTURE_2D);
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
        mYHandle = GLES20.glGetUniformLocation(mProgramHandle, "yTexture");
        mVUHandle = GLES20.glGetUniformLocation(mProgramHandle, "vuTexture");
        GlUtil.checkGlError("yuv locations");
    }

    /** The texture matrix that drawYUV uses for the mirror mode. */
    public static float[] textureMatrix(float[] texMatrix, int mirrorMode) {
        if (mirrorMode != MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_ENABLED) {
            return texMatrix;
        }
        float[] out = new float[16];
        Matrix.multiplyMM(out, 0, texMatrix, 0, MIRROR_MATRIX, 0);
        return out;
    }

    public void drawYUV(ByteBuffer nv21, int width, int height, float[] texMatrix, int mirrorMode) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.capacity() < width * height * 3 / 2) {
            return;
        }
        int ySize = width * height;
        if (planes[0] == null || planes[0].capacity() != ySize) {
            planes[0] = ByteBuffer.allocateDirect(ySize);
            planes[1] = ByteBuffer.allocateDirect(ySize / 2);
        }
        ByteBuffer src = nv21.duplicate();
        src.position(0).limit(ySize);
        planes[0].clear();
        planes[0].put(src).flip();
        src.limit(ySize + ySize / 2).position(ySize);
        planes[1].clear();
        planes[1].put(src).flip();

        GLES20.glUseProgram(mProgramHandle);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[0]);
        GLES20.glUniform1i(mYHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, planes[1]);
        GLES20.glUniform1i(mVUHandle, 1);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mDrawable2d.texCoordArray());
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, GlUtil.IDENTITY_MATRIX, 0);
        GLES20.glUniformMatrix4fv(mTexMatrixHandle, 1, false, textureMatrix(texMatrix, mirrorMode), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mDrawable2d.vertexCount());
        GlUtil.checkGlError("yuv draw");
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void drawFrame(float[] texMatrix) {
    }

    @Override
    public void release() {
        super.release();
        GLES20.glDeleteTextures(2, textures, 0);
    }
}
