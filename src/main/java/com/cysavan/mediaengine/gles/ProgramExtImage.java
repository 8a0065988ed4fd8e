/*
 * Shows a flat image picked by an ExtImageInfo, drawn with alpha blending and no transform.
 * showExtImage decodes the image from a file path or a resource id, uploads it as a GL texture
 * once per key, and makes it current. The no-argument drawFrame then draws the current texture on
 * the quad from Drawable2dFull. Textures stay cached in textureMap until release deletes them
 * together with the program.
 */
package com.cysavan.mediaengine.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.drasarex.gameplaylib.Game;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.entity.ExtImageInfo;
import com.cysavan.mediaengine.gles.core.Drawable2d;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.gles.core.Program;
import com.cysavan.publiclib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ProgramExtImage
 */
public class ProgramExtImage extends Program {

    private int mPositionHandle;
    private int mMVPMatrixHandle;
    private int mTexCoorHandle;

    private Context mContext;

    /**
     * Uploaded texture id per image info, looked up through ExtImageInfo's own equals and
     * hashCode.
     */
    private Map<ExtImageInfo, Integer> textureMap;

    /**
     * Texture drawn by drawFrame(); 0 means nothing has loaded yet, and drawing is skipped.
     */
    protected int curTextureId = 0;
    /**
     * Positions go to gl_Position unchanged, so the quad's coordinates are clip-space and no
     * matrix is applied.
     */
    private final static String vertexShaderCode = "attribute vec4 aPosition;\n" + "attribute vec2 aTextureCoord;\n" + "varying vec2 vTextureCoord;\n" + "void main() {\n" + "    gl_Position = aPosition;\n" + "    vTextureCoord = aTextureCoord;\n" + "}\n";

    private final static String fragmentShaderCode = "precision mediump float;\n" + "varying vec2 vTextureCoord;\n" + "uniform sampler2D sTexture;\n" + "void main() {\n" + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" + "}\n";

    public ProgramExtImage(Context context) {
        super(vertexShaderCode, fragmentShaderCode);
        textureMap = new HashMap<>();
        this.mContext = context;
    }

    @Override
    protected Drawable2d getDrawable2d() {
        return new Drawable2dFull();
    }

    public void showExtImage(ExtImageInfo imageInfo) {
        // Decoding and upload happen only on the first request for a key; later requests just
        // switch curTextureId.
        if (!textureMap.containsKey(imageInfo)) {
            Bitmap bitmap = null;
            // A non-empty path wins over the resource id, and an id of -1 means no resource, which
            // leaves bitmap null.
            if (StringUtils.isNotEmpty(imageInfo.imgPath)) {
                bitmap = BitmapFactory.decodeFile(imageInfo.imgPath);
            } else if (imageInfo.imgDrawable != -1) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageInfo.imgDrawable);
            }

            if (bitmap != null) {
                XLog.i(TAG, "create Ext bitmap : w-%d h-%d", bitmap.getWidth(), bitmap.getHeight());
                try {
                    int textureId = GlUtil.createImageTexture(bitmap);
                    XLog.i(TAG, "createExtImageTexture: %d", textureId);
                    // Once uploaded, the pixel copy is no longer needed, so the bitmap is recycled
                    // before the id is cached.
                    bitmap.recycle();
                    textureMap.put(imageInfo, textureId);
                } catch (Exception e) {
                    XLog.e(TAG, "createExtImageTexture exception: ", e.toString());
                    e.printStackTrace();
                }
            } else {
                XLog.e(TAG, "create bitmap failed: %s", imageInfo.imgPath);
            }
        }

        // If loading failed, curTextureId keeps whatever image was shown before.
        if (textureMap.containsKey(imageInfo)) {
            curTextureId = textureMap.get(imageInfo);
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

    /**
     * Does nothing; this program is drawn through the no-argument drawFrame.
     */
    @Override
    public void drawFrame(float[] mTexMatrix) {

    }

    public void drawFrame() {
        if (curTextureId == 0) {
            return;
        }

        GLES20.glUseProgram(mProgramHandle);
        // Blending with source alpha lets transparent pixels of the image show the frame below; it
        // is switched off after the draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlUtil.checkGlError("icon glUseProgram");

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mDrawable2d.vertexArray());
        GlUtil.checkGlError("icon glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(mTexCoorHandle);
        GLES20.glVertexAttribPointer(mTexCoorHandle, 2, GLES20.GL_FLOAT, false, 8, mDrawable2d.texCoordArray());
        GlUtil.checkGlError("icon glVertexAttribPointer texture");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture is bound to unit 0 through Game, which is the unit sTexture reads by
        // default.
        Game.Instance().bindTextureOutGame(GLES20.GL_TEXTURE_2D, curTextureId);
        GlUtil.checkGlError("icon glBindTexture");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mDrawable2d.vertexCount());
        GlUtil.checkGlError("icon glDrawArrays");

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoorHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);

        // Every cached texture is deleted and the program handle is set to -1.
        for (Map.Entry<ExtImageInfo, Integer> entry : textureMap.entrySet()) {
            GlUtil.deleteTextureObject(entry.getValue());
        }

        mProgramHandle = -1;
    }
}
