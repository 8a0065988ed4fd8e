/*
 * Turns a renderer thread into a video source for the RTC engine. The engine passes in a frame
 * consumer through onInitialize, and startThread creates and starts a LocalVideoThread. Callers
 * then push camera frames through inputVideoFrame or inputVideoFrameGLES, which do nothing while
 * no thread exists. The thread returns each rendered texture through consumeTextureFrame to the
 * consumer and also draws the local preview. onDispose clears the consumer so later textures are
 * dropped, and previewTextureMatrix is rebuilt for the current orientation on each orientation
 * change and each surface change.
 */
package com.cysavan.mediaengine.leiartcimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.api.AbstractLocalRenderer;
import com.cysavan.mediaengine.api.AbstractSurfaceCallback;
import com.cysavan.mediaengine.api.IMediaEngine;
import com.cysavan.mediaengine.gles.core.EglBase;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.vslam.SlamInfo;

import org.leiartc.IVideoFrameConsumer;
import org.leiartc.IVideoSource;
import org.leiartc.VideoCaptureType;
import org.leiartc.VideoContentHint;
import org.leiartc.VideoFrame;
import org.leiartc.VideoPixelFormat;

public class LeiaRtcTextureSource extends AbstractSurfaceCallback implements IVideoSource {

    private static final String TAG = "LeiaRtcTextureSource";

    private Context mContext;
    private String gamePath;
    private EGLContext mEGLContext;

    private LocalVideoThread videoThread;
    /**
     * Set by onInitialize and cleared by onDispose, and read on the renderer thread in
     * consumeTextureFrame.
     */
    IVideoFrameConsumer mConsumer;
    private boolean isLandscape = true;


    public LeiaRtcTextureSource(Context context, EGLContext eglCtx, String gamePath) {
        this.mContext = context;
        this.mEGLContext = eglCtx;
        this.gamePath = gamePath;
    }

    /**
     * Needs startThread to have run first, because videoThread is null before that and after
     * stopThread.
     */
    public void takePicture(IMediaEngine.TakePicture takePicture) {
        videoThread.takePicture(takePicture);
    }

    @Override
    public int getBufferType() {
        // The engine receives the ordinal of the enum constant, not the constant itself; the two
        // methods below do the same.
        return VideoPixelFormat.VIDEO_PIXEL_NV21.ordinal();
    }

    @Override
    public int getVideoCaptureType() {
        return VideoCaptureType.VIDEO_CAPTURE_CAMERA.ordinal();
    }

    @Override
    public int getVideoContentHint() {
        return VideoContentHint.CONTENT_HINT_DETAILS.ordinal();
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        XLog.i(TAG, "onInitialize");
        this.mConsumer = consumer;
        return true;
    }

    @Override
    public boolean onStart() {
        XLog.i(TAG, "onStart");
        return true;
    }

    @Override
    public void onStop() {
        XLog.i(TAG, "onStop");
    }

    /**
     * Builds a fresh thread on every call; startRenderer runs before start.
     */
    public void startThread(int resolution) {
        videoThread = new LocalVideoThread(mContext, gamePath, resolution);
        videoThread.startRenderer();
        videoThread.start();
    }

    public void stopThread() {
        if (videoThread != null) {
            videoThread.stopRenderer();
            videoThread.interrupt();
            // Clearing the field turns the input and getSurfaceTexture calls into no-ops until
            // startThread runs again.
            videoThread = null;
        }
    }

    @Override
    public void onDispose() {
        XLog.i(TAG, "onDispose");
        mConsumer = null;
    }

    public void inputVideoFrame(byte[] data, int format, int width, int height, int stride, int buffType, long timeStamp, SlamInfo slamInfo) {
        if (videoThread != null) {
            videoThread.inputVideoFrame(data, format, width, height, stride, buffType, timeStamp, slamInfo);
        }
    }

    public void inputVideoFrameGLES(SurfaceTexture surfaceTexture, int textureId, float[] matrix, int width, int height, int stride, int buffType, long timeStamp) {
        if (videoThread != null) {
            videoThread.inputVideoFrameGLES(surfaceTexture, textureId, matrix, width, height, stride, buffType, timeStamp);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        if (videoThread != null) {
            return videoThread.getSurfaceTexture();
        }
        return null;
    }

    class LocalVideoThread extends AbstractLocalRenderer {

        public LocalVideoThread(Context context, String gamePath, int resolution) {
            super(context, mEGLContext, gamePath, resolution);
        }

        @Override
        public void consumeTextureFrame(int textureId, EGLContext eglContext, int width, int height, long timeStamp) {
            if (mConsumer != null) {
                // Frames go out as RGB textures with rotation 0, the identity matrix and no
                // mirroring, stamped with System.nanoTime at hand-off rather than with the
                // timeStamp argument.
                mConsumer.consumeTextureVideoFrame(
                        textureId,
                        VideoFrame.TextureBuffer.Type.RGB.ordinal(),
                        width,
                        height,
                        0,
                        GlUtil.IDENTITY_MATRIX,
                        false,
                        System.nanoTime());
            }
        }

        @Override
        public void drawToPreview(int textureId, EglBase eglBase) {
            render(textureId, eglBase);
        }

        @Override
        public void drawDefaultPreview(Bitmap bitmap) {
            drawBitmap(bitmap);
        }
    }


    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setLandscape(Boolean isLandscape) {
        this.isLandscape = isLandscape;
       setLandscape();
    }
    /**
     * Landscape keeps the identity matrix. Portrait rotates texture coordinates 90 degrees about
     * the centre (0.5, 0.5). Matrix calls post-multiply, so a point is shifted by -0.5, rotated,
     * then shifted back; for example, corner (0,0) becomes (-0.5,-0.5), rotates to (0.5,-0.5), and
     * ends at (1,0).
     */
    private void setLandscape() {
        if (isLandscape){
            Matrix.setIdentityM(previewTextureMatrix, 0);
        }else {
            Matrix.setIdentityM(previewTextureMatrix, 0);
            Matrix.translateM(previewTextureMatrix, 0, 0.5f, 0.5f, 0);
            Matrix.rotateM(previewTextureMatrix, 0, 90.0f, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(previewTextureMatrix, 0, -0.5f, -0.5f, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        // Runs after the base class handles the new surface, so the chosen orientation is applied
        // again for the new size.
        setLandscape();
    }
}
