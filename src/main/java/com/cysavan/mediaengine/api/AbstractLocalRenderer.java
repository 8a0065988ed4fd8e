/*
 * Renders camera frames with AR overlays offscreen on its own EGL context and hands each result to
 * subclasses as a texture. The constructor builds the context, the shader programs and the Game
 * scene through prepare(), then detaches the context. Frames arrive in one of two ways. YUV bytes
 * come through inputVideoFrame, which signals the waiting run() loop; an external SurfaceTexture
 * comes through inputVideoFrameGLES, which draws on the caller's thread. Both paths hold mLock, so
 * only one thread uses the context at a time.
 */
package com.cysavan.mediaengine.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.drasarex.gameplaylib.Game;
import com.drasarex.hileiaps.R;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.MediaEngineHolder;
import com.cysavan.mediaengine.entity.ExtImageInfo;
import com.cysavan.mediaengine.gles.GameArrow;
import com.cysavan.mediaengine.gles.Program3dBrush;
import com.cysavan.mediaengine.gles.ProgramCircle;
import com.cysavan.mediaengine.gles.ProgramExtImage;
import com.cysavan.mediaengine.gles.ProgramFailed;
import com.cysavan.mediaengine.gles.ProgramImage;
import com.cysavan.mediaengine.gles.ProgramIndex;
import com.cysavan.mediaengine.gles.ProgramPoints;
import com.cysavan.mediaengine.gles.ProgramStatus;
import com.cysavan.mediaengine.gles.ProgramText;
import com.cysavan.mediaengine.gles.ProgramTextureOES;
import com.cysavan.mediaengine.gles.ProgramYUVFrame;
import com.cysavan.mediaengine.gles.core.EglBase;
import com.cysavan.mediaengine.gles.core.GlUtil;
import com.cysavan.mediaengine.vslam.FailedInfo;
import com.cysavan.mediaengine.vslam.MarkerInfo;
import com.cysavan.mediaengine.vslam.PlaneInfo;
import com.cysavan.mediaengine.vslam.SlamInfo;
import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.cysavan.publiclib.utils.image.BitmapUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractLocalRenderer extends Thread {
    /**
     * Taken from the runtime class, so logs show the concrete subclass name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final Context mContext;
    private final ReentrantLock mLock;
    private final Condition mNewFrameCond;
    private EglBase mEglCore;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Orthographic projection built in prepare(). Its x range is plus or minus the viewport aspect
     * ratio and its y range is -1 to 1. It is used for the 2D overlays: status, failed markers,
     * circles, text and images.
     */
    private final float[] orthoProjectM = new float[16];
    /**
     * Size of the offscreen render target and of every output frame; the constructor sets it
     * before prepare() uses it.
     */
    private int viewPortWidth = 1280;
    private int viewPortHeight = 720;

    private ProgramPoints programPoints;
    private ProgramYUVFrame programYUVFrame;
    private ProgramStatus programStatus;
    private ProgramCircle programCircle;
    private ProgramFailed programFailed;
    private Program3dBrush program3dBrush;
    private ProgramImage programImage;
    private ProgramExtImage programExtImage;
    private ProgramText programText;
    private GameArrow gameArrow;
    private ProgramIndex programIndex;
    private ProgramTextureOES programTextureOES;

    private final String gamePath;
    private SlamInfo mSlamInfo = new SlamInfo();

    private int frameWidth;
    private int frameHeight;
    /**
     * Direct buffer holding the latest YUV frame, copied in by inputVideoFrame and read by draw().
     */
    private ByteBuffer frameBuffer;

    /**
     * Written by startRenderer and stopRenderer from other threads and read by run() and draw(),
     * hence volatile.
     */
    private volatile boolean mHasStarted;
    /**
     * Minimum milliseconds between rendered frames. lastFrameTime starts at 0, so the first frame
     * always passes the check.
     */
    private int interval = 50;
    private long lastFrameTime = 0;

    /**
     * 是否已经执行完关联的Surface(Window)
     */
    private volatile boolean mHasCreateSurface = false;

    /**
     * Created lazily in the first draw(). draw() binds index 1 of each array as a framebuffer and
     * passes textureIds[0] to consumers as a texture.
     */
    private int[] textureIds, frameBufferIds;
    private final EGLContext sharedContext;

    private final float[] textureMatrix = new float[16];
    /**
     * When true, draw() renders frameBuffer with the YUV program; when false, it renders the OES
     * texture from the last inputVideoFrameGLES call.
     */
    private boolean useYUVFrame = true;
    private long frameTimestamp;
    /**
     * One-shot capture request, cleared once the next rendered frame has delivered its bitmap.
     */
    private IMediaEngine.TakePicture takePicture;

    /**
     * Passed through to the YUV program; only the byte path updates it.
     */
    private int isMirror = 1;

    /**
     * Runs prepare() on the constructing thread, so EGL setup and GL object creation happen here
     * and not in run(). Game assets are looked up under rootPath/game.
     */
    public AbstractLocalRenderer(Context context, EGLContext sharedContext, String rootPath, int videoResolution) {
        XLog.i(TAG, "AbstractLocalRenderer " + rootPath);
        mContext = context.getApplicationContext();
        this.sharedContext = sharedContext;
        this.gamePath = rootPath + File.separator + "game";
        mHasStarted = false;
        mLock = new ReentrantLock();
        mNewFrameCond = mLock.newCondition();
        // resolution 2 selects 1080p, everything else 720p
        if (videoResolution == 2) {
            viewPortWidth = 1920;
            viewPortHeight = 1080;
        } else {
            viewPortWidth = 1280;
            viewPortHeight = 720;
        }
        prepare();
    }

    public AbstractLocalRenderer(Context context, String rootPath, int videoResolution) {
        // Same setup with no shared EGL context.
        this(context, null, rootPath, videoResolution);
    }

    public EglBase getEglCore() {
        return mEglCore;
    }

    /**
     * Sets the minimum time in milliseconds between two rendered frames.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Makes the context current so the newest image is latched into the OES texture before
     * returning it. Errors are only logged, and the texture is returned either way.
     */
    public SurfaceTexture getSurfaceTexture() {
        mLock.lock();
        try {
            mEglCore.makeCurrent();
            mSurfaceTexture.updateTexImage();
            mEglCore.detachCurrent();
        } catch (Exception e) {
            XLog.e(TAG, "getSurfaceTexture: " + e.getLocalizedMessage());
        }
        mLock.unlock();
        return mSurfaceTexture;
    }

    /**
     * start render
     */
    public void startRenderer() {
        // Must be called before the thread is started, because run() checks the flag on entry and
        // returns at once if it is false. draw() also renders nothing while it is false.
        mHasStarted = true;
    }

    public void stopRenderer() {
        // run() sees the cleared flag only after its current wait for a frame ends and the
        // following draw() returns without rendering.
        mHasStarted = false;
    }

    /**
     * The callback runs on whichever thread performs the next rendered draw().
     */
    public void takePicture(IMediaEngine.TakePicture takePicture) {
        this.takePicture = takePicture;
    }


    /**
     * Input video frame to render buffer for opengles
     */
    public void inputVideoFrame(
            byte[] bytes, int len, int width, int height,
            int format, int isMirror, long timestamp, final SlamInfo slamInfo) {
        mLock.lock();
        try {
        this.isMirror = isMirror;

        useYUVFrame = true;
        // Reallocates, sized to len, only when there is no buffer yet or the frame size changed;
        // same-size frames reuse it. The put below copies the whole bytes array.
        if (frameBuffer == null || frameWidth != width || frameHeight != height) {
            frameBuffer = ByteBuffer.allocateDirect(len);
        }
        frameBuffer.position(0);
        frameBuffer.put(bytes);
        frameBuffer.position(0);
        frameWidth = width;
        frameHeight = height;
        frameTimestamp = timestamp;

        // Keeps a clone instead of the caller's object. If cloning throws, the previous SlamInfo
        // stays in use.
        try {
            mSlamInfo = slamInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Sent while the lock is held, so the woken run() loop continues only after this method
        // unlocks.
        mNewFrameCond.signal();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Input video frame to render buffer for opengles
     */
    public void inputVideoFrameGLES(SurfaceTexture surfaceTexture, int textureIdIn,
                                    float[] transformMatrix,
                                    int width, int height,
                                    int format, int isMirror,
                                    long timestamp) {
        mLock.lock();
        try {
            // Draws synchronously on the caller's thread instead of signalling run().
            // updateTexImage latches the latest image of the given SurfaceTexture, and its
            // transform matrix feeds the OES program.
            mEglCore.makeCurrent();
            useYUVFrame = false;
            frameWidth = width;
            frameHeight = height;
            frameTimestamp = timestamp;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureMatrix);
            draw();

            mEglCore.detachCurrent();
        } catch (Exception e) {
            XLog.e(TAG, "inputVideoFrameGLES: " + e.getLocalizedMessage());
        }
        mLock.unlock();
    }

    /**
     * Called from draw() once per rendered frame while the context is current. It receives
     * textureIds[0], the viewport size and the timestamp of the input frame.
     */
    public abstract void consumeTextureFrame(
            int textureId, EGLContext eglContext,
            int width, int height, long timestamp);

    /**
     * Called after consumeTextureFrame for frames from the YUV byte path.
     */
    public abstract void drawToPreview(int textureId, EglBase eglCore);

    /**
     * Called instead of drawToPreview for frames from the SurfaceTexture path. The bitmap is
     * loaded from a layout resource on each such frame.
     */
    public abstract void drawDefaultPreview(Bitmap bitmap);


    /**
     * Makes the context current on the calling thread, so no other thread may hold it at that
     * moment. GL objects, programs, the SurfaceTexture and the Game singleton go first, and the
     * EGL context goes last because every earlier call needs it current. run() calls this itself
     * when interrupted.
     */
    public void release() {
        XLog.i(TAG, "release");
        mEglCore.makeCurrent();
        if (textureIds != null) {
            GLES30.glDeleteTextures(1, textureIds, 0);
            GLES30.glDeleteFramebuffers(1, textureIds, 1);
            GLES30.glDeleteRenderbuffers(1, textureIds, 2);
        }
        if (frameBufferIds != null) {
            GLES30.glDeleteRenderbuffers(1, frameBufferIds, 0);
            GLES30.glDeleteFramebuffers(1, frameBufferIds, 1);
            GLES30.glDeleteRenderbuffers(1, frameBufferIds, 2);
        }
        programPoints.release();
        programYUVFrame.release();
        programStatus.release();
        programCircle.release();
        programFailed.release();
        program3dBrush.release();
        programImage.release();
        programExtImage.release();
        programText.release();
        gameArrow.release();
        programIndex.release();
        programTextureOES.release();
        mSurfaceTexture.release();

        Game.Instance().release();
        mEglCore.release();
    }

    private void prepare() {
        // Example: 1280x720 gives w = 1.778, so the ortho box spans x from -1.778 to 1.778 and y
        // from -1 to 1.
        float w = viewPortWidth * 1.f / viewPortHeight;
        Matrix.orthoM(orthoProjectM, 0, -w, w, -1, 1, MediaEngineConstant.PROJECT_MATRIX_NEAR,
                MediaEngineConstant.PROJECT_MATRIX_FAR);
        // A pbuffer config plus a dummy pbuffer surface gives a current context without a window;
        // all drawing goes to framebuffers.
        mEglCore = EglBase.create(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
        mEglCore.createDummyPbufferSurface();
        mEglCore.makeCurrent();
        // Game is initialised with the context current, before setViewSize and run, and before the
        // programs are used.
        Game.Instance().init(gamePath + File.separator, false, 30);
        programYUVFrame = new ProgramYUVFrame();

        programTextureOES = new ProgramTextureOES();
        // The SurfaceTexture writes into the OES texture owned by programTextureOES, which
        // getSurfaceTexture and the OES draw path read.
        mSurfaceTexture = new SurfaceTexture(programTextureOES.getOESTextureId());

        programPoints = new ProgramPoints();
        programStatus = new ProgramStatus(mContext);
        programStatus.setMatrix(GlUtil.IDENTITY_MATRIX, orthoProjectM);
        programCircle = new ProgramCircle();
        programIndex = new ProgramIndex(mContext);
        programFailed = new ProgramFailed(mContext);
        program3dBrush = new Program3dBrush();
        programImage = new ProgramImage(mContext);
        programExtImage = new ProgramExtImage(mContext);
        programText = new ProgramText(mContext);
        // Sizes the game view to the offscreen target, then starts it and renders one frame.
        Game.Instance().setViewSize(viewPortWidth, viewPortHeight);
        Game.Instance().run();
        Game.Instance().frame();
        gameArrow = new GameArrow();

        // Detached so that the run() thread or a caller of inputVideoFrameGLES can make the
        // context current later.
        mEglCore.detachCurrent();
        XLog.i(TAG, "prepare");
    }

    @Override
    public void run() {
        XLog.i(TAG, "start run");

        // Puts the render thread in the video priority class.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_VIDEO);

        while (mHasStarted) {
            try {
                mLock.lock();
                // await() releases mLock while blocked and retakes it before returning. This lets
                // inputVideoFrame store a frame and signal in the meantime.
                mNewFrameCond.await();
                mEglCore.makeCurrent();
                draw();
                mEglCore.detachCurrent();
            } catch (Exception e) {
                XLog.e(TAG, "run: " + e.getLocalizedMessage());
                // An interrupt ends the loop and frees all GL resources from this thread.
                if (e instanceof InterruptedException) {
                    mHasStarted = false;
                    release();
                }
            } finally {
                mLock.unlock();
            }
        }
        XLog.i(TAG, "leave run");
    }


    public void draw() {
        // Created on first use because they need a current context; both use the viewport size
        // fixed at construction.
        if (frameBufferIds == null) {
            frameBufferIds = GlUtil.createFrameBuffer2(viewPortWidth, viewPortHeight);
        }
        if (textureIds == null) {
            textureIds = GlUtil.createFrameBuffer(viewPortWidth, viewPortHeight);
        }
        final long timestamp = System.currentTimeMillis();
        // Throttle example: with interval 50 and a last render at 1000 ms, a call at 1040 draws
        // nothing and a call at 1050 renders. A skipped frame stays stored until overwritten.
        if (mHasStarted && timestamp - lastFrameTime >= interval) {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBufferIds[1]);
            int status = GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
            // An incomplete framebuffer is only logged; drawing continues.
            if (status != GLES30.GL_FRAMEBUFFER_COMPLETE) {
                XLog.e(TAG, "frame buffer status: " + status);
            }
            GLES30.glViewport(0, 0, viewPortWidth, viewPortHeight);
            GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

            if (useYUVFrame) {
                programYUVFrame.drawYUV(frameBuffer, frameWidth, frameHeight,
                        GlUtil.IDENTITY_MATRIX, isMirror);
            } else {
                programTextureOES.drawFrame(textureMatrix);
            }

            // uiState: 0 init, 1 initialized, 2 lost, 3 unsupported
            if (mSlamInfo.uiState == 0) {
                programStatus.showStatus(ProgramStatus.Status.INIT);
                programStatus.drawFrame(GlUtil.IDENTITY_MATRIX);
            } else if (mSlamInfo.uiState == 2) {
                programStatus.showStatus(ProgramStatus.Status.LOST);
                programStatus.drawFrame(GlUtil.IDENTITY_MATRIX);
            } else if (mSlamInfo.uiState == 3) {
                programStatus.showStatus(ProgramStatus.Status.UNSUPPORTED);
                programStatus.drawFrame(GlUtil.IDENTITY_MATRIX);
            }

            // Failed markers are drawn whenever state[0] is 2, regardless of uiState.
            if (mSlamInfo.state[0] == 2) {
                for (FailedInfo failedInfo : mSlamInfo.failedMarkers) {
                    programFailed.setMatrix(GlUtil.IDENTITY_MATRIX.clone(), orthoProjectM);
                    programFailed.updateMarkerInfo(failedInfo);
                    programFailed.drawFrame(GlUtil.IDENTITY_MATRIX);
                }
            }

            // With state[0] at 2 and uiState other than 1, only the point cloud is drawn and the
            // arrow is hidden. Markers and planes are drawn only when uiState is 1 and at least
            // one exists; in every other case the arrow is hidden.
            if (mSlamInfo.state[0] == 2 &&
                    mSlamInfo.uiState != 1) {
                programPoints.updateVertexArray(mSlamInfo.points);
                programPoints.setMatrix(mSlamInfo.mvMatrix, mSlamInfo.projectMatrix);
                programPoints.drawFrame(GlUtil.IDENTITY_MATRIX);
                gameArrow.hideGame();
            }
            else if (mSlamInfo.state[0] == 2 &&
                    (mSlamInfo.markers.size() > 0 || mSlamInfo.plans.size() > 0)) {
                // Gives Game the SLAM projection, so the 3D arrow uses the same camera projection
                // as the point cloud.
                Game.Instance().setCameraProjectionMatrix(mSlamInfo.projectMatrix);
                for (MarkerInfo info : mSlamInfo.markers) {
                    if (info.type == MarkerInfo.MarkType.MARK_CIRCLE.ordinal()) {
                        // The circle and its index label share a fresh identity model matrix with
                        // the ortho projection.
                        float modelMatrix[] = new float[16];
                        Matrix.setIdentityM(modelMatrix, 0);
                        programCircle.setMatrix(modelMatrix, orthoProjectM);
                        programCircle.updateMarkerInfo(info);
                        programCircle.drawFrame(GlUtil.IDENTITY_MATRIX);
                        showIndex(modelMatrix, info);
                    } else if (info.type == MarkerInfo.MarkType.MARK_TEXT.ordinal()) {
                        programText.setMatrix(GlUtil.IDENTITY_MATRIX.clone(), orthoProjectM);
                        programText.updateMarkerInfo(info);

                        programText.drawFrame(GlUtil.IDENTITY_MATRIX);
                    } else if (info.type == MarkerInfo.MarkType.MARK_IMAGE.ordinal()
                            || info.type == MarkerInfo.MarkType.MARK_ICON.ordinal()) {
                        programImage.setMatrix(GlUtil.IDENTITY_MATRIX.clone(), orthoProjectM);
                        programImage.updateMarkerInfo(info);
                        programImage.drawFrame(GlUtil.IDENTITY_MATRIX);
                    } else if (info.type == MarkerInfo.MarkType.MARK_ARROW.ordinal()) {
                        float modelMatrix[] = new float[16];
                        // The arrow gets a copy, so changes made to it do not reach
                        // mSlamInfo.mvMatrix.
                        System.arraycopy(mSlamInfo.mvMatrix, 0, modelMatrix, 0, 16);

                        // Loads the model lazily on the first arrow marker. If loading fails, this
                        // marker is skipped and loading is tried again on the next frame.
                        if (!gameArrow.isHasLoad()) {
                            gameArrow.loadModel("models/jt3/jt3.gpb");
                        }

                        if (gameArrow.isHasLoad()) {
                            gameArrow.updateMarkInfo(info, modelMatrix, mSlamInfo.projectMatrix);
                            gameArrow.showGame();
                            gameArrow.playAnim();
                        }
                    }
                }

                // Each plane updates the brush with its own copy of the model-view matrix and the
                // SLAM projection.
                for (PlaneInfo planeInfo : mSlamInfo.plans) {
                    float modelMatrix[] = new float[16];
                    System.arraycopy(mSlamInfo.mvMatrix, 0, modelMatrix, 0, 16);
                    program3dBrush.setMatrix(modelMatrix, mSlamInfo.projectMatrix);
                    program3dBrush.updateMarkerInfo(planeInfo);
                }
                programIndex.resetIndex();
            } else {
                gameArrow.hideGame();
            }

            // Advances the game scene on every rendered frame, whether the arrow is shown or
            // hidden.
            Game.Instance().frame();

            // Extra images from the shared holder are drawn last, each into its own viewport
            // rectangle x, y, w, h, so they sit above the scene.
            if (MediaEngineHolder.getInstance().getExtImageList().size() > 0) {
                for (ExtImageInfo extImageInfo : MediaEngineHolder.getInstance().getExtImageList()) {
                    programExtImage.showExtImage(extImageInfo);
                    GLES30.glViewport(extImageInfo.x, extImageInfo.y, extImageInfo.w, extImageInfo.h);
                    programExtImage.drawFrame();
                }
            }

            // copy the rendered frame buffer into the texture-backed frame buffer
            GLES30.glViewport(0, 0, viewPortWidth, viewPortHeight);
            // Unbinds the combined target before binding separate read and draw targets for the
            // blit.
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

            GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, frameBufferIds[1]);
            GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, textureIds[1]);
            // Copies only the colour of the full viewport from the offscreen framebuffer into
            // textureIds[1]; depth is not copied.
            GLES30.glBlitFramebuffer(0, 0, viewPortWidth, viewPortHeight,
                    0, 0, viewPortWidth, viewPortHeight,
                    GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_LINEAR);
            GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, 0);
            GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
            if (takePicture != null) {
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, textureIds[1]);
                // 4 bytes per RGBA pixel, so 1280x720 needs 3,686,400 bytes.
                ByteBuffer buf = ByteBuffer.allocateDirect(viewPortWidth * viewPortHeight * 4);
                buf.order(ByteOrder.LITTLE_ENDIAN);
                GLES30.glReadPixels(0, 0, viewPortWidth, viewPortHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buf);
                buf.rewind();
                Bitmap bitmap = Bitmap.createBitmap(viewPortWidth, viewPortHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buf);
                // flip vertically, GL rows start at the bottom
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.setScale(1f, -1f);
                Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, viewPortWidth, viewPortHeight, matrix, false);
                // The callback gets the flipped copy. The unflipped bitmap is recycled after the
                // callback returns, and clearing the request means one picture per takePicture
                // call.
                takePicture.onTakePicture(bm);
                bitmap.recycle();
                takePicture = null;
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            }

            // Called while the context is still current; the timestamp is that of the input frame,
            // not of rendering.
            consumeTextureFrame(textureIds[0], mEglCore.getEglBaseContext(),
                    viewPortWidth,
                    viewPortHeight,
                    frameTimestamp);

            if (useYUVFrame) {
                drawToPreview(textureIds[0], mEglCore);
            } else {
                drawDefaultPreview(BitmapUtils.loadBitmap(LeiaBoxUtils.getContext(),
                        R.layout.screensharing_default_preview));
            }

            // Updated only when a frame is rendered, so skipped calls do not push back the next
            // render.
            lastFrameTime = timestamp;
        }

    }

    /**
     * Draws the index label for a circle marker with the same model matrix as the circle.
     */
    private void showIndex(float[] modeMatrix, MarkerInfo info) {
        programIndex.setMatrix(modeMatrix, orthoProjectM);
        programIndex.updateMarkerInfo(info);
        programIndex.drawFrame(GlUtil.IDENTITY_MATRIX);
    }

}
