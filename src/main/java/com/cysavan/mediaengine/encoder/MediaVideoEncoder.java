package com.cysavan.mediaengine.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.view.Surface;

import com.cysavan.mediaengine.gles.ProgramTexture2d;
import com.cysavan.mediaengine.gles.core.EglBase;
import com.cysavan.mediaengine.gles.core.GlUtil;

import java.io.IOException;

/**
 * The H.264 track: drawVideo draws a texture of the renderer (its context shared) into the
 * codec's input surface.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    private final int width;
    private final int height;
    private Surface inputSurface;
    private EglBase encoderEgl;
    private ProgramTexture2d program;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener);
        this.width = width / 2 * 2;
        this.height = height / 2 * 2;
    }

    @Override
    void prepare() throws IOException {
        mTrackIndex = -1;
        mMuxerStarted = mIsEOS = false;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (0.25f * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    /**
     * Draws the texture through the projection into the next video frame; called on the renderer's
     * thread with its context current, which stays current afterwards.
     */
    public void drawVideo(int textureId, float[] projectMatrix, EglBase eglCore) {
        if (!mIsCapturing || mRequestStop || mIsPaused || inputSurface == null) {
            return;
        }
        if (encoderEgl == null) {
            encoderEgl = EglBase.create(eglCore.getEglBaseContext(), EglBase.CONFIG_RECORDABLE);
            encoderEgl.createSurface(inputSurface);
            encoderEgl.makeCurrent();
            program = new ProgramTexture2d();
        } else {
            encoderEgl.makeCurrent();
        }
        GLES20.glViewport(0, 0, width, height);
        program.draw(textureId, projectMatrix, GlUtil.IDENTITY_MATRIX);
        encoderEgl.setPresentationTime(getPTSUs() * 1000);
        encoderEgl.swapBuffers();
        eglCore.makeCurrent();
        frameAvailableSoon();
    }

    @Override
    protected void signalEndOfInputStream() {
        if (mMediaCodec != null) {
            mMediaCodec.signalEndOfInputStream();
        }
        mIsEOS = true;
    }

    @Override
    protected void release() {
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (encoderEgl != null) {
            encoderEgl.release();
            encoderEgl = null;
        }
        super.release();
    }
}
