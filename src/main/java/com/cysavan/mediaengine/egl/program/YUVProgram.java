package com.cysavan.mediaengine.egl.program;

import android.content.Context;
import android.opengl.GLES20;

import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.gles.ProgramYUVFrame;
import com.cysavan.mediaengine.gles.core.GlUtil;

import java.nio.ByteBuffer;

/**
 * Draws NV21 frames of a fixed size over a viewport of that size.
 */
public class YUVProgram extends ProgramYUVFrame {
    private final int width;
    private final int height;
    private ByteBuffer buffer;

    public YUVProgram(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void useProgram() {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glViewport(0, 0, width, height);
    }

    /** data: an NV21 frame of width x height. */
    public void draw(byte[] data) {
        int size = width * height * 3 / 2;
        if (data == null || data.length < size) {
            return;
        }
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(size);
        }
        buffer.clear();
        buffer.put(data, 0, size).flip();
        drawYUV(buffer, width, height, GlUtil.IDENTITY_MATRIX, MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_DISABLED);
    }
}
