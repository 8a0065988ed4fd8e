/*
 * Draws an image marker as a textured quad placed on screen by a marker's 2D position, rotation
 * angles and size. updateMarkerInfo builds the model-view transform in the inherited mvMatrix and
 * makes the marker's image texture current, decoding and uploading it only the first time its path
 * is seen. drawFrame then draws that texture with alpha blending through the final matrix from the
 * base class. Textures are cached by path in textureMap until release deletes them with the
 * program.
 */
package com.cysavan.mediaengine.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drasarex.gameplaylib.Game;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;
import com.cysavan.mediaengine.vslam.MarkerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * ProgramImage 
 */
public class ProgramImage extends Program {

    /**
     * Texture id per image path, filled by updateMarkerInfo; a path that failed to load has no
     * entry.
     */
    private final Map<String, Integer> textureMap;
    private int mPositionHandle;
    private int mMVPMatrixHandle;
    private int mTexCoorHandle;

    /**
     * Texture drawn by drawFrame; it stays 0 until an image loads, and while it is 0 drawFrame
     * returns early.
     */
    protected int curTextureId;

    protected Context mContext;

    private final static String vertexShaderCode = "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = aTextureCoord;\n" +
            "}\n";

    private final static String fragmentShaderCode = "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";


    public ProgramImage(Context context) {
        super(vertexShaderCode, fragmentShaderCode);
        textureMap = new HashMap<>();
        this.mContext = context;
        curTextureId = 0;
    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dFull();
    }

    public void updateMarkerInfo(MarkerInfo info) {
        if (info == null) {
            return;
        }
        // Converts the marker's preview pixel position to normalized coordinates, with y flipped
        // so the top of the preview is +1, and stretches x by the preview aspect ratio. With a
        // 1280×720 preview and point (960, 180): ratio is 1.778, x = 0.5 and y = 0.5, so the quad
        // moves to (0.889, 0.5).
        float ratio = info.preWidth*1.0f/info.preHeight;
        float x = (info.screenPoints[0] / info.preWidth) * 2.0f - 1.0f;
        float y = 1.0f - (info.screenPoints[1] / info.preHeight) * 2.0f;
        // Depth is fixed 10 units short of PROJECT_MATRIX_FAR for every marker.
        Matrix.translateM(mvMatrix, 0, x*ratio, y, -MediaEngineConstant.PROJECT_MATRIX_FAR + 10f);
        // Matrix.rotateM multiplies on the right, so vertices turn first about x by angle[2], then
        // about y by -angle[1], then about z by the negated sum of angle[0] and textureRotation.
        Matrix.rotateM(mvMatrix, 0, -info.angle[0] - info.textureRotation, 0, 0, 1);
        Matrix.rotateM(mvMatrix, 0, -info.angle[1], 0, 1, 0);
        Matrix.rotateM(mvMatrix, 0, info.angle[2], 1, 0, 0);
        // Icons are scaled evenly to the marker's diameter (2 × radius) over ratio[0], times the
        // aspect ratio. Other types take the texture's own width and height over ratio[0], with
        // only x stretched by the aspect. For radius 20, ratio[0] 400 and aspect 1.778, the icon
        // scale is 1.778 × 40 / 400 ≈ 0.178.
        if (info.type == MarkerInfo.MarkType.MARK_ICON.ordinal()){
            float scale = ratio * (info.radius * 2f) / info.ratio[0];
            Matrix.scaleM(mvMatrix, 0, scale, scale, 1.0f);
        }else {
            float scaleX = (info.textureWidth)/ info.ratio[0];
            float scaleY = (info.textureHeight)/ info.ratio[0];
            Matrix.scaleM(mvMatrix, 0, scaleX * ratio, scaleY, 1.0f);
        }

        // Decoding and upload happen only for an unseen path. A failure caches nothing, so the
        // next call retries, and curTextureId keeps the previously shown image.
        if (!textureMap.containsKey(info.imgPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(info.imgPath);
            if (bitmap != null) {
                XLog.i(TAG, "create bitmap : w-%d h-%d", bitmap.getWidth(), bitmap.getHeight());
                try {
                    int textureId = GlUtil.createImageTexture(bitmap);
                    XLog.i(TAG, "createImageTexture: %d", textureId);
                    textureMap.put(info.imgPath, textureId);
                } catch (Exception e) {
                    XLog.e(TAG, "createImageTexture exception: ", e.toString());
                    e.printStackTrace();
                }
            } else {
                XLog.e(TAG, "create bitmap failed: %s", info.imgPath);
            }
        }

        if (textureMap.containsKey(info.imgPath)) {
            curTextureId = textureMap.get(info.imgPath);
        }
    }

    @Override
    protected void getLocations() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        GlUtil.checkGlError("vPosition");
        mTexCoorHandle = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        GlUtil.checkGlError("aTexCoor");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        GlUtil.checkGlError("glGetUniformLocation");
    }

    @Override
    public void drawFrame(float[] texMatrix) {
        if (curTextureId == 0) {
            return;
        }

        GLES20.glUseProgram(mProgramHandle);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlUtil.checkGlError("icon glUseProgram");

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Three 4-byte floats per position and two per texture coordinate give strides of 12 and
        // 8.
        GLES20.glVertexAttribPointer(mPositionHandle,
                3, GLES20.GL_FLOAT, false, 3 * 4, mDrawable2d.vertexArray());
        GlUtil.checkGlError("icon glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(mTexCoorHandle);
        GLES20.glVertexAttribPointer(mTexCoorHandle,
                2, GLES20.GL_FLOAT, false, 2 * 4, mDrawable2d.texCoordArray());
        GlUtil.checkGlError("icon glVertexAttribPointer texture");

        // The matrix from getFinalMatrix is uploaded on every draw, so the placement from the
        // latest updateMarkerInfo is what shows.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, getFinalMatrix(), 0);
        GlUtil.checkGlError("icon glUniformMatrix4fv");

        // The texture goes to unit 0 through Game, matching sTexture's default unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        Game.Instance().bindTextureOutGame(GLES20.GL_TEXTURE_2D, curTextureId);
        GlUtil.checkGlError("icon glBindTexture");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,
                mDrawable2d.vertexCount());
        GlUtil.checkGlError("icon glDrawArrays");

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoorHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);

        // Deletes every cached texture and marks the program handle invalid with -1.
        for (Map.Entry<String, Integer> entry : textureMap.entrySet()) {
            GlUtil.deleteTextureObject(entry.getValue());
        }

        mProgramHandle = -1;
    }
}
