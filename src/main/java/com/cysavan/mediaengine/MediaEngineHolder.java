/*
 * Process-wide singleton that joins a camera engine, a VSlamEngine and an IMediaEngine into one
 * capture pipeline. A camera engine, either picked from CameraPlugin or handed in by the caller,
 * is wired to mFrameListener. On each byte frame the listener feeds the SLAM engine first, then
 * passes the frame and vSlamEngine.slamInfo to the media engine and to any FrameDataCallback;
 * texture frames go only to the media engine. enterChannel creates the SLAM engine, starts the
 * registered video sources and subscribes to the frame and quality streams that serve the one-shot
 * snapshot and quality callbacks, and leaveChannel undoes this. setMediaEngine must come before
 * any camera-open method, because those read the media engine's surface texture.
 */
package com.cysavan.mediaengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;

import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.api.ICameraEngine;
import com.cysavan.mediaengine.api.IMediaEngine;
import com.cysavan.mediaengine.engines.A928USBCameraEngine;
import com.cysavan.mediaengine.engines.CameraPlugin;
import com.cysavan.mediaengine.engines.F400USBCameraEngine;
import com.cysavan.mediaengine.engines.IVideoSource;
import com.cysavan.mediaengine.engines.NativeCameraEngine;
import com.cysavan.mediaengine.engines.ROKIDUSBCameraEngine;
import com.cysavan.mediaengine.entity.ExtImageInfo;
import com.cysavan.mediaengine.entity.MediaQualityData;
import com.cysavan.mediaengine.entity.SlamMarkNotify;
import com.cysavan.mediaengine.utils.SnapshotUtil;
import com.cysavan.mediaengine.vslam.VSlamEngine;
import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.cysavan.publiclib.utils.ScreenUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaEngineHolder {
    private final String TAG = this.getClass().getSimpleName();
    private IMediaEngine mediaEngine;
    private ICameraEngine cameraEngine;
    private Context mContext;
    /**
     * Sources listed here are started by enterChannel and stopped by leaveChannel;
     * getVideoSourceList hands out this same list.
     */
    private final List<IVideoSource> videoSourceList = new ArrayList<>();
    /**
     * Holds the frame and quality subscriptions made in enterChannel; clear() in leaveChannel or
     * leaveRecord disposes them and leaves the container usable for the next enterChannel.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Last code reported through the listener's onError; openCamera(int), closeCamera and destroy
     * reset it to 0.
     */
    private int cameraErrorCode = 0;

    public int getCameraErrorCode() {
        return cameraErrorCode;
    }

    public void setCameraErrorCode(int cameraErrorCode) {
        this.cameraErrorCode = cameraErrorCode;
    }

    /**
     * One listener is shared by every camera engine; each time the engine is replaced or closed it
     * is detached with setOnNewFrameListener(null) before the field changes.
     */
    private final ICameraEngine.OnNewFrameListener mFrameListener = new ICameraEngine.OnNewFrameListener() {
        @Override
        public void onNewFrame(byte[] data, int width, int height, int videoRotation) {
            // Frames are dropped until a camera is set and enterChannel has created the SLAM
            // engine, so nothing reaches the media engine before that.
            if (cameraEngine == null || vSlamEngine == null) {
                return;
            }
            //接入slam
            int mirrorMode = cameraEngine.isFrontCamera() ? MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_ENABLED : MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_DISABLED;
            // SLAM processing runs before the media engine call below, which reads
            // vSlamEngine.slamInfo; the second argument is true for any engine that is not one of
            // the four classes recognised by isInnerSource.
            vSlamEngine.process(data, !isInnerSource(cameraEngine));
            if (mediaEngine != null && data != null) {
                // The format is always given as NV21, whatever engine produced the frame, and the
                // current wall-clock time in milliseconds is the timestamp.
                mediaEngine.inputVideoFrame(data, data.length, width, height, MediaEngineConstant.VideoFMT.VIDEO_FMT_NV21,
                        mirrorMode, System.currentTimeMillis(), vSlamEngine.slamInfo);
            }

            // The external callback receives the same array the media engine was just given, not a
            // copy.
            if (frameDataCallback != null && data != null) {
                frameDataCallback.frameData(data, data.length, width, height, MediaEngineConstant.VideoFMT.VIDEO_FMT_NV21);
            }
        }


        @Override
        public void onTextureFrame(SurfaceTexture surfaceTexture, float[] matrix, int width, int height, int videoRotation) {
            // Texture frames skip SLAM and the frame callback and go straight to the media engine.
            if (cameraEngine == null) {
                return;
            }
            int mirrorMode = cameraEngine.isFrontCamera() ? MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_ENABLED : MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_DISABLED;
            mediaEngine.inputVideoFrameGLES(surfaceTexture, 0, matrix, width, height,
                    MediaEngineConstant.VideoFMT.VIDEO_FMT_TEXTURE_OES, mirrorMode, System.currentTimeMillis());
        }

        @Override
        public void onError(int cameraErrorCode) {
            // The code is only recorded here; callers read it through getCameraErrorCode.
            MediaEngineHolder.this.cameraErrorCode = cameraErrorCode;
        }
    };

    private MediaEngineHolder() {
    }

    /**
     * Holder-class idiom: the JVM creates the instance on the first access to SingletonHolder,
     * with no locking in this class.
     */
    public static MediaEngineHolder getInstance() {
        return SingletonHolder.singletonMediaEngine;
    }

    public void setMediaEngine(IMediaEngine mediaEngine) {
        XLog.i("setChannelStatusListener", "setMediaEngine");
        this.mediaEngine = mediaEngine;
    }

    public IMediaEngine getMediaEngine() {
        return mediaEngine;
    }

    public ICameraEngine getCameraEngine() {
        return cameraEngine;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 是否为App内部相机
     */
    public boolean isInnerSource(ICameraEngine cameraEngine) {
        // Only these four concrete engine classes count as inner; any other ICameraEngine, and
        // null, gives false.
        if (cameraEngine instanceof NativeCameraEngine) {
            return true;
        } else if (cameraEngine instanceof F400USBCameraEngine) {
            return true;
        } else if (cameraEngine instanceof A928USBCameraEngine) {
            return true;
        } else if (cameraEngine instanceof ROKIDUSBCameraEngine) {
            return true;
        }
        return false;
    }

    public boolean isVideoSource(ICameraEngine cameraEngine) {
        // True only when the engine also implements IVideoSource; null gives false.
        if (cameraEngine instanceof IVideoSource) {
            return true;
        }
        return false;
    }

    public void addVideoSource(IVideoSource iVideoSource) {
        // contains uses equals, so adding an equal source twice keeps a single entry.
        if (!videoSourceList.contains(iVideoSource)) {
            videoSourceList.add(iVideoSource);
        }
    }

    public void removeVideoSource(IVideoSource iVideoSource) {
        videoSourceList.remove(iVideoSource);
    }

    public List<IVideoSource> getVideoSourceList() {
        return videoSourceList;
    }

    public boolean isInChannel(String roomId) {
        // Without a media engine every room reports as not joined.
        if (mediaEngine != null) {
            return mediaEngine.isInChannel(roomId);
        }
        return false;
    }

    public void setChannelListener(IMediaEngine.ChannelStatusListener statusListener, IMediaEngine.ChannelVolumeListener volumeListener) {
        if (mediaEngine != null) {
            // A null listener is skipped, so passing null keeps whatever listener the engine
            // already has instead of clearing it.
            if (statusListener != null) {
                mediaEngine.setChannelStatusListener(statusListener);
            }
            if (volumeListener != null) {
                mediaEngine.setChannelVolumeListener(volumeListener);
            }

        }
    }

    public void enterChannel(String roomId, String userId, int uid, boolean autoPublish, String slamPath) {
        // The render size is computed once; later calls return early because both dimensions stay
        // positive.
        setRenderViewSize();
        // A new SLAM engine is built on every entry, even when no media engine is set, and it
        // replaces the field; leaveChannel is where it gets released.
        vSlamEngine = new VSlamEngine(mContext, slamPath);
        if (mediaEngine != null) {
            // Registered video sources start scanning before the channel is entered.
            if (videoSourceList.size() > 0) {
                for (IVideoSource iVideoSource : videoSourceList) {
                    iVideoSource.startScan();
                }
            }
            mediaEngine.enterChannel(roomId, userId, uid, autoPublish);
            // Snapshots are served from this stream: the first frame whose user id equals
            // snapshotId is frozen into a Bitmap and delivered, and the callback is then cleared
            // so that each snapshot() call yields one image. An error is only logged, and it also
            // ends this subscription.
            compositeDisposable.add(mediaEngine.listenFrameData().subscribe(frameData -> {
                if (snapshotCallback != null && frameData.getUserId().equals(snapshotId)) {
                    Bitmap bitmap = snapshotUtil.freezeData(frameData);
                    snapshotCallback.snapshot(bitmap);
                    snapshotCallback = null;
                }
            }, throwable -> XLog.e(TAG, "exception:" + throwable.getLocalizedMessage())));

            // The quality callback is one-shot too: the next sample is delivered and the callback
            // is dropped.
            compositeDisposable.add(mediaEngine.listenQualityData().subscribe(qualityData -> {
                if (qualityCallback != null) {
                    qualityCallback.Quality(qualityData);
                    qualityCallback = null;
                }
            }));
        }
    }

    public void restoreChannel(IMediaEngine.ChannelVolumeListener volumeListener) {
        // Only the volume listener is reattached, and only when both the engine and the listener
        // are non-null.
        if (mediaEngine != null&&volumeListener!=null) {
            mediaEngine.setChannelVolumeListener(volumeListener);
        }
    }

    public void leaveChannel() {
        // Teardown order is SLAM release, stopping the sources, clearing the camera plugin,
        // leaving the channel, and finally disposing the subscriptions that serve the snapshot and
        // quality callbacks.
        if (vSlamEngine != null) {
            vSlamEngine.release();
        }
        if (videoSourceList.size() > 0) {
            for (IVideoSource iVideoSource : videoSourceList) {
                iVideoSource.stopScan();
            }
        }

        CameraPlugin.getInstance().clearCamera();
        if (mediaEngine != null) {
            mediaEngine.leaveChannel();
        }
        compositeDisposable.clear();
    }

    /**
     * Unlike leaveChannel, this leaves the media engine, the SLAM engine and the video sources as
     * they are, and clears only the camera plugin and the subscriptions.
     */
    public void leaveRecord() {
        if (videoSourceList.size() > 0) {
            for (IVideoSource iVideoSource : videoSourceList) {
            }
        }
        CameraPlugin.getInstance().clearCamera();
        compositeDisposable.clear();
    }

    public void destroy() {
        XLog.i(TAG, "mediaEngine destroy start");
        // The camera is closed and detached only when it reports itself in use; otherwise the
        // cameraEngine reference stays set.
        if (cameraEngine != null) {
            if (cameraEngine.inUse()) {
                cameraEngine.closeCamera();
                cameraEngine.setOnNewFrameListener(null);
                cameraEngine = null;
            }
        }
        CameraPlugin.getInstance().clearCamera();
        cameraErrorCode = 0;
        // The media engine is destroyed and nulled, so setMediaEngine must be called again before
        // any channel or camera method is used.
        if (mediaEngine != null) {
            mediaEngine.destroy();
            mediaEngine = null;
        }
        XLog.i(TAG, "mediaEngine destroy end");
    }

    public void openCamera(int channelId) {
        cameraErrorCode = 0;
        // Any current camera is closed and detached first; if nextCameraEngine(true) then returns
        // null, the method exits with no camera and without starting video input.
        if (cameraEngine != null) {
            cameraEngine.closeCamera();
            cameraEngine.setOnNewFrameListener(null);
            cameraEngine = null;
        }
        cameraEngine = CameraPlugin.getInstance().nextCameraEngine(true);
        if (cameraEngine == null) {
            XLog.e(TAG, "switchCamera cameraEngine is null");
            return;
        }
        cameraEngine.setOnNewFrameListener(mFrameListener);
        // The camera opens on the media engine's surface texture, then video input starts; both
        // calls need mediaEngine to be set.
        cameraEngine.openCamera(channelId, mediaEngine.getSurfaceTexture());
        mediaEngine.startInputVideoFrame();

    }

    public void closeCamera() {
        Log.i("MiriRenPS", "cameraEngine " + "closeCamera");
        // Video input stops before the camera closes, the reverse of the order used when opening.
        if (mediaEngine != null) {
            mediaEngine.stopInputVideoFrame();
        }
        if (cameraEngine != null) {
            cameraEngine.closeCamera();
            cameraEngine.setOnNewFrameListener(null);
            cameraEngine = null;
        }
        cameraErrorCode = 0;
    }

    public void reverseCamera(int channelId) {
        Log.i("MiriRenPS", "cameraEngine " + "reverseCamera");
        // Works like openCamera(int) but asks CameraPlugin with false, and does not call
        // startInputVideoFrame or reset cameraErrorCode.
        if (cameraEngine != null) {
            cameraEngine.closeCamera();
            cameraEngine.setOnNewFrameListener(null);
            cameraEngine = null;
        }
        cameraEngine = CameraPlugin.getInstance().nextCameraEngine(false);
        if (cameraEngine != null) {
            cameraEngine.setOnNewFrameListener(mFrameListener);
            cameraEngine.openCamera(channelId, mediaEngine.getSurfaceTexture());
        } else {
            XLog.e(TAG, "reverseCamera cameraEngine is null");
        }
    }

    public void openCamera(int channelId, ICameraEngine iCameraEngine) {
        Log.i("MiriRenPS", "cameraEngine " + "openCamera");
        // Adopts the caller's engine, and passing null simply closes the current camera; this
        // method neither starts video input nor resets cameraErrorCode.
        if (cameraEngine != null) {
            cameraEngine.closeCamera();
            cameraEngine.setOnNewFrameListener(null);
            cameraEngine = null;
        }
        cameraEngine = iCameraEngine;
        if (cameraEngine != null) {
            cameraEngine.setOnNewFrameListener(mFrameListener);
            cameraEngine.openCamera(channelId, mediaEngine.getSurfaceTexture());
        }
    }

    /**
     * Same as openCamera with an engine, plus startInputVideoFrame, which runs only when the
     * engine passed in is non-null.
     */
    public void startScreenCapture(int channelId, ICameraEngine iCameraEngine) {
        Log.i("MiriRenPS", "cameraEngine " + "startScreenCapture");
        if (cameraEngine != null) {
            cameraEngine.closeCamera();
            cameraEngine.setOnNewFrameListener(null);
            cameraEngine = null;
        }
        cameraEngine = iCameraEngine;
        if (cameraEngine != null) {
            cameraEngine.setOnNewFrameListener(mFrameListener);
            cameraEngine.openCamera(channelId, mediaEngine.getSurfaceTexture());
            mediaEngine.startInputVideoFrame();
        }
    }

    public void stopScreenCapture() {
        // Shares closeCamera's teardown, which includes stopping video input.
        closeCamera();
    }

    /**
     * Flash, zoom and focus calls do nothing without a current camera; the flash calls pass the
     * context given to setContext.
     */
    public void switchFlashlight() {
        if (cameraEngine != null) {
            cameraEngine.switchFlashLight(mContext);
        }
    }

    public void closeFlashLight() {
        if (cameraEngine != null) {
            cameraEngine.closeFlashLight(mContext);
        }
    }

    public void openFlashLight() {
        if (cameraEngine != null) {
            cameraEngine.openFlashLight(mContext);
        }
    }

    public void handleZoom(float currentSpan) {
        if (cameraEngine != null) {
            cameraEngine.handleZoom(currentSpan);
        }
    }

    public void handleFocusMetering(int screenWidth, int screenHeight, ICameraEngine.FocusCallback focusCallback) {
        if (cameraEngine != null) {
            cameraEngine.handleFocusMetering(screenWidth, screenHeight, focusCallback);
        }
    }

    /**
     * 获取视频帧数据
     */
    private FrameDataCallback frameDataCallback = null;

    /**
     * Replaces any earlier callback; passing null stops delivery, because the listener checks for
     * null.
     */
    public void frameCameraData(FrameDataCallback frameDataCallback) {
        this.frameDataCallback = frameDataCallback;
    }

    public interface SnapshotCallback {
        void snapshot(Bitmap bitmap);
    }

    public interface QualityCallback {
        void Quality(MediaQualityData mediaQualityData);
    }

    private static class SingletonHolder {
        static final MediaEngineHolder singletonMediaEngine = new MediaEngineHolder();
    }

    /**
     * Both callbacks are one-shot: the enterChannel subscriptions set them back to null after
     * their first delivery.
     */
    private QualityCallback qualityCallback = null;
    private SnapshotCallback snapshotCallback = null;
    /**
     * A copy-on-write list lets readers iterate while others add or clear, at the cost of copying
     * the array on each write; the getter returns this live list.
     */
    private final CopyOnWriteArrayList<ExtImageInfo> extImageList = new CopyOnWriteArrayList<>();

    public void addExtImage(ExtImageInfo info) {
        extImageList.add(info);
    }

    public CopyOnWriteArrayList<ExtImageInfo> getExtImageList() {
        return extImageList;
    }

    public void clearExtImage() {
        extImageList.clear();
    }

    /**
     * A value of 0 means not yet computed; setRenderViewSize fills both fields once.
     */
    private int renderWidthSize = 0;
    private int renderHeightSize = 0;

    public void setRenderViewSize() {
        if (renderWidthSize > 0 && renderHeightSize > 0) {
            return;
        }
        // The screen size comes from the app-wide context rather than mContext, and the longer
        // side becomes largeX whatever the orientation.
        int[] screenSize = ScreenUtils.getScreenSize(LeiaBoxUtils.getContext());
        int largeX, smallX;
        if (screenSize[0] > screenSize[1]) {
            largeX = screenSize[0];
            smallX = screenSize[1];
        } else {
            largeX = screenSize[1];
            smallX = screenSize[0];
        }
        //大X/小Y  竖向视频流16:9
        if (largeX * 9 < smallX * 16) {
            renderWidthSize = largeX;
            renderHeightSize = (int) (largeX * 9f / 16f);
        } else { //16:9横向视频流
            renderHeightSize = smallX;
            renderWidthSize = (int) (smallX * 16f / 9f);
        }
    }


    /**
     * Returns {0, 0} until setRenderViewSize has run, which enterChannel does.
     */
    public int[] getRenderSize() {
        // A new array is built on each call, so callers may change it without affecting the stored
        // size.
        return new int[]{renderWidthSize, renderHeightSize};
    }

    public void snapshot(Context context, String uid, MediaEngineHolder.SnapshotCallback callback) {
        // SnapshotUtil is created from the first context passed in, and later contexts are
        // ignored. The call only arms snapshotCallback and snapshotId, and the enterChannel frame
        // subscription fulfils it; a second call made before then replaces the first callback.
        if (null == snapshotUtil) {
            snapshotUtil = new SnapshotUtil(context);
        }
        snapshotCallback = callback;
        snapshotId = uid;
    }

    public void slamSnapshot(Context context, String id, String vslamId, MediaEngineHolder.SnapshotCallback callback) {
        // When the ids match, the media engine takes the picture and its result goes to the
        // callback; otherwise the frame-stream snapshot is used. id must be non-null, and with no
        // media engine the callback is never called.
        if (id.equals(vslamId)) {
            if (mediaEngine != null) {
                mediaEngine.takePicture(callback::snapshot);
            }
        } else {
            snapshot(context, id, callback);
        }
    }

    /**
     * Arms the one-shot quality callback; a later call made before a sample arrives replaces it.
     */
    public void Quality(MediaEngineHolder.QualityCallback qualityCallback) {
        this.qualityCallback = qualityCallback;
    }

    /************************
     * Slam
     ***********/
    private VSlamEngine vSlamEngine;
    private SnapshotUtil snapshotUtil;
    /**
     * User id whose next frame answers the pending snapshot, compared with equals against each
     * frame's user id.
     */
    private String snapshotId;

    public boolean startSlam() {
        // Needs both the SLAM engine from enterChannel and a current camera; if either is missing,
        // or VSlamEngine.startSlam fails, the method logs and returns false.
        boolean started = false;
        if (vSlamEngine != null && cameraEngine != null) {
            started = vSlamEngine.startSlam(cameraEngine);
        }
        if (!started) {
            XLog.e(TAG, "start slam failed");
        }
        return started;
    }

    public boolean addMarker(SlamMarkNotify slamMarkNotify) {
        // slamMarkNotify must be non-null, because it is read for logging before the SLAM engine
        // is checked.
        Log.i("testPS", "addMarker:" + slamMarkNotify.getImgPath() + ",:" + slamMarkNotify.getControlUserId());
        if (vSlamEngine != null) {
            return vSlamEngine.addMarker(slamMarkNotify);
        }
        return false;
    }

    public void removeMarker(String imgPath, boolean cleared) {
        // The marker and tracking calls below do nothing until enterChannel has created the SLAM
        // engine.
        if (vSlamEngine != null) {
            vSlamEngine.removeMarker(imgPath, cleared);
        }
    }

    public void stopSlam(boolean leave) {
        if (vSlamEngine != null) {
            vSlamEngine.stopSlam(leave);
        }
    }

    public void setTrackingStateListener(VSlamEngine.TrackingStateListener trackingStateListener) {
        if (vSlamEngine != null) {
            vSlamEngine.setTrackingStateListener(trackingStateListener);
        }
    }

}
