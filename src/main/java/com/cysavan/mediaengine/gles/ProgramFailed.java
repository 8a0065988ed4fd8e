package com.cysavan.mediaengine.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;

import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.vslam.FailedInfo;

/**
 * Marks where SLAM could not place a mark with a red cross at its position (fractions of the
 * frame).
 */
public class ProgramFailed extends ProgramImage {
    private static final float SIZE = 0.06f;
    /** The overlay spans -ratio..ratio across; the renderer's frames are 16:9. */
    private static final float FRAME_RATIO = 16f / 9f;
    private float aspect = 1f;

    public ProgramFailed(Context context) {
        super(context);
    }

    public void updateMarkerInfo(FailedInfo info) {
        if (info == null) {
            return;
        }
        if (curTextureId == 0) {
            Bitmap bitmap = LabelBitmap.create("\u2715", Color.RED, 48f);
            curTextureId = GlUtil.createImageTexture(bitmap);
            aspect = bitmap.getWidth() * 1f / bitmap.getHeight();
            bitmap.recycle();
        }
        float x = (info.x * 2f - 1f) * FRAME_RATIO;
        float y = 1f - info.y * 2f;
        Matrix.translateM(mvMatrix, 0, x, y, -MediaEngineConstant.PROJECT_MATRIX_FAR + 10f);
        Matrix.scaleM(mvMatrix, 0, SIZE * aspect, SIZE, 1f);
    }

    @Override
    public void release() {
        if (curTextureId != 0) {
            GlUtil.deleteTextureObject(curTextureId);
        }
        super.release();
    }
}
