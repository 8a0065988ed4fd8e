/*
 * Renders YUV video frames onto a SurfaceView through EGL. The surface callbacks build and tear
 * down the EGL core, the window surface, an offscreen surface, the YUVProgram and a frame buffer
 * sized to the view. inputVideoFrame copies each frame into that buffer and posts a draw message.
 * onDrawFrame, reached through handleMessage on the render handler, draws into the offscreen
 * surface and blits the result to the window. Both sides lock the buffer, so a frame is not drawn
 * while it is being overwritten.
 */
package com.cysavan.presentation.ui.activity;

import android.content.Context;
import android.graphics.ImageFormat;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.cysavan.hileiaps.utils.DebugUtils;
import com.cysavan.mediaengine.egl.BaseSurfaceView;
import com.cysavan.mediaengine.egl.EglCore;
import com.cysavan.mediaengine.egl.OffscreenSurface;
import com.cysavan.mediaengine.egl.WindowSurface;
import com.cysavan.mediaengine.egl.program.YUVProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordSurfaceView extends BaseSurfaceView {

    /**
     * Message code for a pending draw; handleMessage routes it to onDrawFrame.
     */
    private static final int MSG_DRAW_FRAME = 4;
    private EglCore mEglCore;
    private WindowSurface mWindowSurface;
    private OffscreenSurface mOffscreenSurface;
    private ByteBuffer mYUVBuffer;
    private YUVProgram mYuvProgram;

    public RecordSurfaceView(Context context) {
        super(context);
    }

    public RecordSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        mEglCore = new EglCore();
        mWindowSurface = new WindowSurface(mEglCore, holder.getSurface(), false);
        // The window surface is made current right away, so the GL work in onSurfaceChanged runs
        // with a current context.
        mWindowSurface.makeCurrent();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (mYuvProgram != null) {
            mYuvProgram.release();
        }
        mYuvProgram = new YUVProgram(getContext(), width, height);
        if (mOffscreenSurface != null) {
            mOffscreenSurface.release();
        }
        mOffscreenSurface = new OffscreenSurface(mEglCore, width, height);
        // NV21 uses 12 bits per pixel, so a 1280x720 view gets 1280*720*12/8 = 1,382,400 bytes;
        // the buffer follows the view size, not the size of the incoming frames.
        mYUVBuffer = ByteBuffer.allocateDirect(width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)
                                    .order(ByteOrder.nativeOrder());
    }

    @Override
    public void onSurfaceDestroyed() {
        if (mYuvProgram != null) {
            mYuvProgram.release();
            mYuvProgram = null;
        }
        mWindowSurface.release();
        mWindowSurface = null;
        if (mOffscreenSurface != null) {
            mOffscreenSurface.release();
            mOffscreenSurface = null;
        }
        // The context is detached before release, so no surface is left bound to it.
        mEglCore.makeNothingCurrent();
        mEglCore.release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_DRAW_FRAME:
                onDrawFrame();
                break;
        }
        // super still receives every message, draw messages included.
        return super.handleMessage(msg);
    }

    private void onDrawFrame() {
        DebugUtils.INSTANCE.logI("onDrawFrame",1);
        if(mWindowSurface == null | mOffscreenSurface == null) {
            return;
        }
        ByteBuffer yuvBuffer = mYUVBuffer;
        if (yuvBuffer == null) {
            return;
        }
        // 先绘制到离屏表面，再拷贝到窗口表面
        mOffscreenSurface.makeCurrent();
        GLES20.glClearColor(0f, 0f, 0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mYuvProgram.useProgram();
        // Locked against inputVideoFrame so the program reads a complete frame rather than one
        // being overwritten.
        synchronized (mYUVBuffer){
            mYuvProgram.draw(mYUVBuffer.array());
        }
        mWindowSurface.makeCurrentReadFrom(mOffscreenSurface);
        GLES30.glBlitFramebuffer(0, 0, mWindowSurface.getWidth(), mWindowSurface.getHeight(),
                0, 0, mOffscreenSurface.getWidth(), mOffscreenSurface.getHeight(),
                GLES20.GL_COLOR_BUFFER_BIT, GLES20.GL_NEAREST);

        mWindowSurface.swapBuffers();
    }


    public synchronized void inputVideoFrame(byte[] data, int frameWidth, int frameHeight) {
        // A frame is skipped when it is empty, when either dimension is 0, or before
        // onSurfaceChanged has created the buffer. The dimensions are only checked against 0, and
        // the copy size comes from data.length, so data longer than the buffer throws
        // BufferOverflowException.
        if(data.length > 0 && frameWidth != 0 && frameHeight != 0 && mYUVBuffer != null) {
            synchronized (mYUVBuffer){
                mYUVBuffer.position(0);
                mYUVBuffer.put(data);
            }
            if(mRenderHandler != null) {
                // Removing any queued draw before posting keeps at most one draw pending, so
                // frames that arrive faster than rendering collapse into drawing the latest buffer
                // contents.
                mRenderHandler.removeMessages(MSG_DRAW_FRAME);
                mRenderHandler.sendEmptyMessage(MSG_DRAW_FRAME);
            }
        }
    }
}
