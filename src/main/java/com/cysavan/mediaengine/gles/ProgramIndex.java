package com.cysavan.mediaengine.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;

import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.vslam.MarkerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers the circle marks of a frame: 1 for the first circle drawn after resetIndex, then 2 ...,
 * drawn at the circle's upper right.
 */
public class ProgramIndex extends ProgramImage {
    private static final float LABEL_HEIGHT = 0.08f;
    private final Map<Integer, Integer> textures = new HashMap<>();
    private final Map<Integer, Float> aspects = new HashMap<>();
    private int index;

    public ProgramIndex(Context context) {
        super(context);
    }

    public void resetIndex() {
        index = 0;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void updateMarkerInfo(MarkerInfo info) {
        if (info == null || info.preWidth <= 0 || info.preHeight <= 0) {
            return;
        }
        index++;
        Integer texture = textures.get(index);
        if (texture == null) {
            Bitmap bitmap = LabelBitmap.create(String.valueOf(index), Color.WHITE, 36f);
            texture = GlUtil.createImageTexture(bitmap);
            aspects.put(index, bitmap.getWidth() * 1f / bitmap.getHeight());
            bitmap.recycle();
            textures.put(index, texture);
        }
        curTextureId = texture;
        float ratio = info.preWidth * 1.0f / info.preHeight;
        float r = info.ratio[0] > 0 ? ratio * info.radius * 2f / info.ratio[0] : info.radius * 2f / info.preHeight;
        float x = ((info.screenPoints[0] / info.preWidth) * 2.0f - 1.0f) * ratio + r;
        float y = 1.0f - (info.screenPoints[1] / info.preHeight) * 2.0f + r;
        float half = LABEL_HEIGHT / 2;
        Matrix.translateM(mvMatrix, 0, x, y, -MediaEngineConstant.PROJECT_MATRIX_FAR + 10f);
        Matrix.scaleM(mvMatrix, 0, half * aspects.get(index), half, 1f);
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
