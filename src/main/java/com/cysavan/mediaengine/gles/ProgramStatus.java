package com.cysavan.mediaengine.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;

import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.drasarex.hileiaps.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows SLAM's tracking state as a label at the top of the frame.
 */
public class ProgramStatus extends ProgramImage {
    public enum Status { INIT, LOST, UNSUPPORTED }

    /** Height of the label in the overlay's units (the frame is 2 high). */
    private static final float LABEL_HEIGHT = 0.12f;
    private final Map<Status, Integer> textures = new EnumMap<>(Status.class);
    private final Map<Status, Float> aspects = new EnumMap<>(Status.class);
    private final float[] labelMatrix = new float[16];

    public ProgramStatus(Context context) {
        super(context);
    }

    public void showStatus(Status status) {
        Integer texture = textures.get(status);
        if (texture == null) {
            int text = status == Status.INIT ? R.string.slam_status_init
                    : status == Status.LOST ? R.string.slam_status_lost : R.string.slam_status_unsupported;
            Bitmap bitmap = LabelBitmap.create(mContext.getString(text), Color.WHITE, 40f);
            texture = GlUtil.createImageTexture(bitmap);
            aspects.put(status, bitmap.getWidth() * 1f / bitmap.getHeight());
            bitmap.recycle();
            textures.put(status, texture);
        }
        curTextureId = texture;
        float half = LABEL_HEIGHT / 2;
        Matrix.setIdentityM(labelMatrix, 0);
        Matrix.translateM(labelMatrix, 0, 0f, 1f - 2 * half - 0.05f, -MediaEngineConstant.PROJECT_MATRIX_FAR + 10f);
        Matrix.scaleM(labelMatrix, 0, half * aspects.get(status), half, 1f);
        mvMatrix = labelMatrix;
    }

    @Override
    public void release() {
        super.release();
        for (int texture : textures.values()) {
            GlUtil.deleteTextureObject(texture);
        }
        textures.clear();
    }
}
