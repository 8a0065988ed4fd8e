/*
 * Wraps a native visual SLAM library for Android camera frames. startSlam builds the native
 * wrapper once: it copies the vocabulary asset to disk, hooks IMU callbacks for two USB camera
 * types, and creates the map with the chosen init type. process then feeds each preview frame,
 * turns the pose into a GL model-view matrix, refreshes markers and planes in slamInfo, and
 * smooths tracking state into uiState for a listener. addMarker and removeMarker keep arData's
 * marker and plane maps in step with native markers and planes, and stopSlam queues save-or-delete
 * and Destroy on a handler thread that also writes keyframe images.
 */
package com.cysavan.mediaengine.vslam;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.drasarex.hileiaps.R;
import com.drasarex.psvslam.AlgWrapper;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.api.ICameraEngine;
import com.cysavan.mediaengine.engines.A928USBCameraEngine;
import com.cysavan.mediaengine.engines.F400USBCameraEngine;
import com.cysavan.mediaengine.entity.SlamMarkNotify;
import com.cysavan.mediaengine.imu.CDC;
import com.cysavan.mediaengine.utils.FileHelper;
import com.cysavan.mediaengine.utils.YUVUtil;
import com.cysavan.publiclib.utils.FileUtils;
import com.cysavan.publiclib.utils.ManifestUtils;
import com.cysavan.publiclib.utils.image.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Slam 算法SDK封装（Android 层）。
 */
public class VSlamEngine {
    /**
     * Init types passed straight to AlgWrapper.Create; double-frame is the default and the only
     * type that turns on auto new map when lost, and model init skips keyframe image capture in
     * getCurrentMapInfo.
     */
    public final static int INIT_TYPE_SINGLE_FRAME = 0;    // 单帧
    public final static int INIT_TYPE_IDENTIFY_FIGURE = 1; // 识图
    public final static int INIT_TYPE_REGION_DESCRIPTION = 2; // 图片区域描述集合
    public final static int INIT_TYPE_DOUBLE_FRAME = 3; // 双帧初始化
    public final static int INIT_TYPE_MODEL = 4; // 导入模型初始化

    private final Context mContext;
    private final String TAG = getClass().getSimpleName();
    /**
     * Target of the asset copy made each time a new wrapper is created in startSlam.
     */
    private final String vocFilePath;
    private final String rootDir; // 地图保存根目录

    private AlgWrapper algWrapper;
    private TrackingStateListener trackingStateListener;

    /**
     * Not final: once stateCount first exceeds 60 (61 OK frames), process lowers it to
     * LOST_STATE_CHANGE, so later recovery needs only 4 consecutive OK frames.
     */
    private int STATE_CHANGE = 60;               // 连续正常多少帧后切换为正常状态
    /**
     * Loss is reported once stateCount drops below -3, i.e. after 4 consecutive lost frames.
     */
    private final int LOST_STATE_CHANGE = 3;
    private int stateCount = 0;                  // >0: 连续正常; <0 连续多少帧丢
    /**
     * Reused sample buffers for IMU pushes; they are filled before mImuLock is taken.
     */
    private final float[] mGyroValue = new float[3];
    private final float[] mAccValue = new float[3];
    /**
     * Written by ProcessFrame each frame and converted into slamInfo.mvMatrix only when tracking
     * is OK.
     */
    private final float[] matRT = new float[16]; // 模型视图矩阵[R|T] SLAM算法输出
    /**
     * Per-frame output: markers and plans are rebuilt on every process call, projectMatrix is set
     * once when Create succeeds.
     */
    public SlamInfo slamInfo = new SlamInfo();

    /**
     * markerMap is keyed by controlling user id, planeMap by brush tag, mapInfoMap by map id; the
     * whole object is written to res.json when a save is requested.
     */
    public ARData arData = new ARData();             // 需要保存到文件的字段

    private int frameWidth, frameHeight;         // 当前传入算法的图像的宽高
    private String currentDir;                   // 当前AR数据存盘目录
    private Handler mHandler;                    // 业务逻辑处理线程
    private HandlerThread mHandlerThread;

    /**
     * Taken from AlgWrapper.Supported; any nonzero value makes process report uiState 3 without
     * sending frames to the algorithm.
     */
    private int support = 0;   // 判断是否支持SLAM 0 支持 1 不支持
    private int initType = INIT_TYPE_DOUBLE_FRAME;
    private int logCount = 0;
    /**
     * Gates addMarker and process; set only after Create returns 0 and cleared synchronously at
     * the start of stopSlam, before the queued teardown runs.
     */
    private final AtomicBoolean hasStarted = new AtomicBoolean(false);
    /**
     * Keeps IMU pushes from running at the same time as Destroy and the nulling of algWrapper.
     */
    private final Object mImuLock = new Object();

    /**
     * Slam 构造函数
     *
     * @param context   android Context 上下文
     * @param saveZone  地图保存路径
     */
    public VSlamEngine(Context context, String saveZone) {
        this.mContext = context;
        vocFilePath = LeiaBoxEngine.getInstance().settingManager().getRootDir() + File.separator + "HiARVoc.dat";

        rootDir = saveZone;
        // Metadata stored with the map in res.json.
        arData.version = "1.0";
        arData.appVersion = ManifestUtils.getVersionName(context);
        arData.deviceInfo = Build.MODEL;
    }

    /**
     * 释放算法资源。
     */
    public void release() {
        XLog.i(TAG, "release");
        // The stop work is posted to the handler thread, so native Destroy may finish after
        // release returns.
        stopSlam(false);
        CDC.getInstance().CDCDetach();
        XLog.i(TAG, "release leave");
    }

    /**
     * 设置AR追踪状态回调
     * @param listener  SLAM状态监听回调
     */
    public void setTrackingStateListener(TrackingStateListener listener) {
        this.trackingStateListener = listener;
    }

    /**
     * 获取当前保存VSlam各项数据的目录名称。
     */
    public String getCurrentDirName() {
        // Returns the text after the last '/', e.g. "/maps/scene" gives "scene"; with no '/' the
        // whole path is returned. currentDir is null until startSlam or setCurrentDirName runs.
        int start = currentDir.lastIndexOf("/");
        return currentDir.substring(start + 1);
    }

    public void setCurrentDirName(String name) {
        // Only sets the path; the folder is not created here, but later saves, deletes and
        // keyframe images all use it.
        this.currentDir = rootDir + File.separator + name;
    }

    /**
     * 根据相机预览帧的分辨率启动slam
     * @param cameraEngine 外置相机引擎对象
     * @return 是否开启成功
     */
    public synchronized boolean startSlam(ICameraEngine cameraEngine) {
        // Starts a fresh map with double-frame init and no map file.
        return startSlam(cameraEngine, INIT_TYPE_DOUBLE_FRAME, null);
    }

    /**
     * 根据相机预览帧的分辨率启动slam
     * @param cameraEngine 外置相机引擎对象
     * @param initType 地图初始化方式，单帧，双帧或导入地图
     * @param mapPath 地图路径
     * @return 是否开启成功
     */
    public synchronized boolean startSlam(ICameraEngine cameraEngine, int initType, String mapPath) {
        this.initType = initType;
        long timestamp = System.currentTimeMillis();
        arData.createTime = ARDataParser.convertTimestamp2Date(timestamp, "yyyy-MM-dd HH:mm:ss");
        // createFolder's returned path replaces the requested one, so currentDir holds whatever
        // folder was actually created.
        currentDir = rootDir + File.separator + mContext.getResources().getString(R.string.scene_map);
        currentDir = FileUtils.createFolder(currentDir, 0);
        this.frameWidth = cameraEngine.getPreViewWidth();
        this.frameHeight = cameraEngine.getPreViewHeight();
        // A new HandlerThread is created only when no wrapper exists, even if this method then
        // returns false. Image
        // saving and the stop/save work run on it, so disk writes stay off the frame thread.
        if (null == algWrapper) {
            mHandlerThread = new HandlerThread("AR_Thread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }

        // All native setup runs only when no wrapper exists; a second call while one exists
        // returns false, although initType, currentDir and frame size were already overwritten
        // above.
        if (null == algWrapper) {
            algWrapper = new AlgWrapper();
            int verRet = algWrapper.GetVersion();
            // The preferred intrinsics are queried for this preview size; width and height are
            // then forced to the same size on the wrapper's intrinsics.
            algWrapper.GetPreferredSystemCameraIntrinsics(frameWidth, frameHeight);
            support = algWrapper.Supported();

            // Version string is built from the fields GetVersion fills, e.g. major 1, minor 2,
            // patch 3 gives "1.2.3".
            String version = (int) algWrapper.version.major + "." + (int) algWrapper.version.minor + "." + (int) algWrapper.version.patch;
            XLog.i(TAG, "vSlam version result：%d %s, support: %d", verRet, version, support);
            arData.slamVersion = version;

            algWrapper.intrinsics.width = frameWidth;
            algWrapper.intrinsics.height = frameHeight;

            try {
                // On IOException the vocabulary path and IMU hook are skipped, but Create still
                // runs below.
                InputStream vocStream = mContext.getAssets().open("slam_res/HiARVoc.dat");
                FileHelper.CopyAssets2Sdcard(vocStream, vocFilePath);
                this.algWrapper.SetVocFilePath(vocFilePath);
                // Only these two camera engines get a UVC device type and IMU feed; other engines
                // run on frames alone.
                if (cameraEngine instanceof F400USBCameraEngine) {
                    this.algWrapper.SetUVCDevice(AlgWrapper.UVCDevice.G210);
                    ((F400USBCameraEngine) cameraEngine).setImuDataCallback(new ImuDataCallback() {
                        @Override
                        public void onAccelerometerChanged(double x, double y, double z) {
                            // Samples are pushed only once the wrapper reports bInit, stamped with
                            // elapsedRealtimeNanos at arrival rather than a sensor time.
                            mAccValue[0] = (float) x;
                            mAccValue[1] = (float) y;
                            mAccValue[2] = (float) z;
                            synchronized (mImuLock) {
                                if (algWrapper != null && algWrapper.bInit) {
                                    algWrapper.PushImuAccData(SystemClock.elapsedRealtimeNanos(), mAccValue);
                                }
                            }
                        }

                        @Override
                        public void onGyroscopeChanged(double x, double y, double z) {
                            mGyroValue[0] = (float) x;
                            mGyroValue[1] = (float) y;
                            mGyroValue[2] = (float) z;
                            synchronized (mImuLock) {
                                if (algWrapper != null && algWrapper.bInit) {
                                    // Logs every 50th gyro sample: counts 0, 50, 100 and so on.
                                    if ((logCount++) % 50 == 0) {
                                        XLog.e(TAG, "algWrapper.PushImuGyrData gyroValue[0]=%f gyroValue[1]=%f gyroValue[2]=%f", mGyroValue[0], mGyroValue[1], mGyroValue[2]);
                                    }
                                    algWrapper.PushImuGyrData(SystemClock.elapsedRealtimeNanos(), mGyroValue);
                                }
                            }
                        }
                    });
                } else if (cameraEngine instanceof A928USBCameraEngine) {
                    // Same IMU wiring as the F400 branch, with the A928 device type.
                    this.algWrapper.SetUVCDevice(AlgWrapper.UVCDevice.A928);
                    ((A928USBCameraEngine) cameraEngine).setImuDataCallback(new ImuDataCallback() {
                        @Override
                        public void onAccelerometerChanged(double x, double y, double z) {
                            mAccValue[0] = (float) x;
                            mAccValue[1] = (float) y;
                            mAccValue[2] = (float) z;
                            synchronized (mImuLock) {
                                if (algWrapper != null && algWrapper.bInit) {
                                    algWrapper.PushImuAccData(SystemClock.elapsedRealtimeNanos(), mAccValue);
                                }
                            }
                        }

                        @Override
                        public void onGyroscopeChanged(double x, double y, double z) {
                            mGyroValue[0] = (float) x;
                            mGyroValue[1] = (float) y;
                            mGyroValue[2] = (float) z;
                            synchronized (mImuLock) {
                                if (algWrapper != null && algWrapper.bInit) {
                                    if ((logCount++) % 50 == 0) {
                                        XLog.e(TAG, "algWrapper.PushImuGyrData gyroValue[0]=%f gyroValue[1]=%f gyroValue[2]=%f", mGyroValue[0], mGyroValue[1], mGyroValue[2]);
                                    }
                                    algWrapper.PushImuGyrData(SystemClock.elapsedRealtimeNanos(), mGyroValue);
                                }
                            }
                        }
                    });
                }
            } catch (IOException e) {
                XLog.i(TAG, e.toString());
                e.printStackTrace();
            }
            // 初始化默认状态
            slamInfo.uiState = 0;
            stateCount = 0;

            // mapPath is null for a fresh map and names the map to load for imported-map init.
            int result = algWrapper.Create(this.initType, mapPath, 3);
            XLog.i(TAG, "vSlam init result: " + result);
            // A nonzero result leaves algWrapper set but hasStarted false, so later startSlam
            // calls return false until stopSlam clears the wrapper.
            if (result == 0) {
                result = algWrapper.ConvertCameraIntrinsicsToGL(MediaEngineConstant.PROJECT_MATRIX_NEAR, MediaEngineConstant.PROJECT_MATRIX_FAR,
                        slamInfo.projectMatrix);
                XLog.i(TAG, "ConvertCameraIntrinsicsToGL result: " + result);
                if (initType == INIT_TYPE_DOUBLE_FRAME) {
                    result = algWrapper.SetAutoNewMapWhenLost(true);
                    XLog.i(TAG, "SetAutoNewMapWhenLost result " + result);
                }
                hasStarted.set(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加一个标注信息。
     *
     * @param notify Mark 消息对象
     */
    public synchronized boolean addMarker(SlamMarkNotify notify) {
        // Markers are rejected until startSlam has succeeded.
        if (!hasStarted.get()) {
            return false;
        }
        // The type must be a valid MarkType ordinal.
        if (notify.getMarkType() >= MarkerInfo.MarkType.values().length || notify.getMarkType() < 0) {
            return false;
        }

        // Brush points arrive once per touch move, so they are not logged.
        if (notify.getMarkType() != MarkerInfo.MarkType.MARK_BRUSH.ordinal()) {
            XLog.i(TAG, "addMarker: %f %f %d %s %s", notify.getPosX(), notify.getPosY(), notify.getMarkType(), notify.getTag(), notify.getImgPath());
        }


        if (algWrapper != null) {
            // A brush stroke is a native plane keyed by its tag: the first ACTION_DOWN with a new
            // tag creates the plane, later points with that tag add to it, and any other
            // unknown-tag point is logged and rejected.
            if (notify.getMarkType() == MarkerInfo.MarkType.MARK_BRUSH.ordinal()) {
                PlaneInfo planeInfo = null;
                if (arData.planeMap.containsKey(notify.getTag())) {
                    planeInfo = arData.planeMap.get(notify.getTag());
                } else if (notify.getAction() == MarkerInfo.MarkAction.ACTION_DOWN.ordinal()) {
                    int[] planeIds = new int[1];
                    int result = algWrapper.AddPlane(planeIds);
                    if (result == 0) {
                        planeInfo = new PlaneInfo();
                        planeInfo.planeId = planeIds[0];
                        arData.planeMap.put(notify.getTag(), planeInfo);
                    } else {
                        // Failures are kept in slamInfo.failedMarkers with the normalized
                        // position; process counts them down each frame.
                        FailedInfo failedInfo = new FailedInfo();
                        failedInfo.x = notify.getPosX();
                        failedInfo.y = notify.getPosY();
                        slamInfo.failedMarkers.add(failedInfo);
                    }
                } else {
                    XLog.e(TAG, " add brush error " + notify.toString());
                }
                if (planeInfo != null) {
                    float[] screenPoints = new float[2];
                    // Normalized coordinates are scaled to pixels, e.g. 0.5 on a 1280-wide frame
                    // gives 640.
                    screenPoints[0] = notify.getPosX() * frameWidth;
                    screenPoints[1] = notify.getPosY() * frameHeight;
                    int result = algWrapper.AddPointInPlane(planeInfo.planeId, screenPoints);
                    if (result == 0) {
                        // The plane takes the latest point's colour, and each accepted point adds
                        // a MarkerInfo with that tag and no native marker id, so one stroke yields
                        // many entries.
                        planeInfo.color = notify.getColour();
                        MarkerInfo tempInfo = new MarkerInfo();
                        genMarker(notify, tempInfo, notify.getControlUserId());
                        return true;
                    }
                }
            } else {
                // Other types anchor one native marker at the pixel position; the id comes back in
                // markerIds[0].
                int[] markerIds = new int[1];
                float[] position = {notify.getPosX() * frameWidth, notify.getPosY() * frameHeight};
                int result = algWrapper.AddMarker(position, markerIds);
                XLog.i(TAG, "AddMarker markerId: %d result: %d", markerIds[0], result);
                if (result == 0) {
                    MarkerInfo markerInfo = new MarkerInfo();
                    markerInfo.markerId = markerIds[0];
                    genMarker(notify, markerInfo, notify.getControlUserId());
                    return true;
                } else {
                    FailedInfo failedInfo = new FailedInfo();
                    failedInfo.x = notify.getPosX();
                    failedInfo.y = notify.getPosY();
                    slamInfo.failedMarkers.add(failedInfo);
                }
            }
        }
        return false;
    }

    /**
     * Copies the notify fields into markerInfo and appends it to the user's list, creating a
     * synchronized list on first use; list order matters because removeMarker undoes from the end.
     */
    private void genMarker(SlamMarkNotify notify, MarkerInfo markerInfo, String controlUserId) {
        markerInfo.tag = notify.getTag();
        markerInfo.action = notify.getAction();
        markerInfo.color = notify.getColour();
        markerInfo.radius = notify.getRadius();
        markerInfo.imgPath = notify.getImgPath();

        markerInfo.textureWidth = notify.getTextureWidth();
        markerInfo.textureHeight = notify.getTextureHeight();
        markerInfo.textureIndex = notify.getTextureIndex();
        markerInfo.textureRotation = notify.getTextureRotation();
        markerInfo.type = notify.getMarkType();

        List<MarkerInfo> markers;
        if (arData.markerMap.containsKey(controlUserId)) {
            markers = arData.markerMap.get(controlUserId);
        } else {
            markers = Collections.synchronizedList(new ArrayList<>());
            arData.markerMap.put(controlUserId, markers);
        }
        markers.add(markerInfo);
    }

    /**
     * 移除一个 Mark(可以非本人控制）
     *
     * @param controlUserId 控制方用户id
     * @param clearAll      是否移除所有
     */
    public synchronized void removeMarker(String controlUserId, boolean clearAll) {
        // clearAll sends every non-brush marker id and every plane id to the native side in
        // batches, then clears both maps, even if no wrapper exists.
        if (clearAll) {
            if (algWrapper != null) {
                List<Integer> markerList = new ArrayList<>();
                for (List<MarkerInfo> markers2 : arData.markerMap.values()) {
                    for (MarkerInfo info : markers2) {
                        // Brush entries carry no native marker; their planes are removed in the
                        // second batch.
                        if (info.type != MarkerInfo.MarkType.MARK_BRUSH.ordinal()) {
                            markerList.add(info.markerId);
                        }
                    }
                }
                if (markerList.size() > 0) {
                    int markerIds[] = new int[markerList.size()];
                    int i = 0;
                    for (Integer id : markerList) {
                        markerIds[i] = id;
                        i++;
                    }
                    int result = algWrapper.RemoveMarkers(markerIds);
                    XLog.i(TAG, "RemoveMarkers result: " + result);
                }
                markerList.clear();
                for (PlaneInfo planeInfo : arData.planeMap.values()) {
                    markerList.add(planeInfo.planeId);
                }
                if (markerList.size() > 0) {
                    int markerIds[] = new int[markerList.size()];
                    int i = 0;
                    for (Integer id : markerList) {
                        markerIds[i] = id;
                        i++;
                    }
                    int result = algWrapper.RemovePlanes(markerIds);
                    XLog.i(TAG, "RemovePlanes result: " + result);
                }
            }

            arData.planeMap.clear();
            arData.markerMap.clear();
        } else {
            // Undo: removes this user's most recent entry, and for a brush the whole stroke. E.g.
            // [arrow, A, A, A] with A a brush tag: the last A is popped, plane A removed, and the
            // loop drops the other two, leaving [arrow].
            if (arData.markerMap.containsKey(controlUserId)) {
                List<MarkerInfo> markerInfos = arData.markerMap.get(controlUserId);
                if (markerInfos.size() > 0) {
                    // Without a wrapper the list is left untouched.
                    if (algWrapper != null) {
                        MarkerInfo markerInfo = markerInfos.remove(markerInfos.size() - 1);
                        if (markerInfo.type == MarkerInfo.MarkType.MARK_BRUSH.ordinal()) {
                            if (arData.planeMap.containsKey(markerInfo.tag)) {
                                PlaneInfo plane = arData.planeMap.remove(markerInfo.tag);
                                int markerIds[] = new int[1];
                                markerIds[0] = plane.planeId;
                                int result = algWrapper.RemovePlanes(markerIds);
                                XLog.i(TAG, "RemovePlanes result: " + result);
                            }
                            // 移除对应tag的画笔数据
                            for (int i = 0; i < markerInfos.size(); i++) {
                                if (markerInfos.get(i).tag.equals(markerInfo.tag)) {
                                    markerInfos.remove(i);
                                    // Steps back so the element that shifted into slot i is
                                    // checked next.
                                    i--;
                                }
                            }
                        } else {
                            int markerIds[] = new int[1];
                            markerIds[0] = markerInfo.markerId;
                            int result = algWrapper.RemoveMarkers(markerIds);
                            XLog.i(TAG, "RemoveMarkers result: " + result);
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止vSlam
     *
     * @param save 是否保存地图
     */
    public synchronized void stopSlam(boolean save) {
        // hasStarted is cleared at once so process and addMarker stop; the rest is queued after
        // any keyframe image saves already posted.
        if (algWrapper != null) {
            hasStarted.set(false);
            XLog.i(TAG, "stopSlam save: " + save);
            if (null != mHandler) {
                // Captured so the runnable quits this thread even if the fields are reassigned
                // later.
                final Handler handler = mHandler;
                final HandlerThread handlerThread = mHandlerThread;
                mHandler.post(() -> {
                    // Saving needs at least one recorded keyframe; otherwise the whole folder,
                    // including saved JPEGs, is deleted.
                    if (save && arData.mapInfoMap.size() > 0) {
                        int result = algWrapper.SaveAtlas(currentDir + File.separator + "miriren.atlas");
                        XLog.i(TAG, "vSlam SaveAtlas result: " + result);
                        FileHelper.saveStringToSDCard(ARDataParser.arDataToString(arData), currentDir + File.separator + "res.json");
                    } else {
                        FileUtils.deleteFolder(currentDir);
                    }

                    if (null != algWrapper) {
                        // Destroy under mImuLock so IMU callbacks cannot push to a destroyed
                        // wrapper; nulling lets the next startSlam build a new one.
                        synchronized (mImuLock) {
                            int result = algWrapper.Destroy();
                            XLog.i(TAG, "vSlam release result: " + result);
                            algWrapper = null;
                        }
                    }
                    arData.markerMap.clear();
                    arData.planeMap.clear();
                    arData.mapInfoMap.clear();

                    slamInfo.markers.clear();
                    slamInfo.failedMarkers.clear();
                    slamInfo.state[0] = -1;
                    slamInfo.uiState = -1;

                    // Drops any queued work and ends the looper, so this thread stops after this
                    // runnable.
                    handler.removeCallbacksAndMessages(null);
                    handlerThread.quit();
                });
            }
        }
    }

    /**
     * Slam的核心处理逻辑。
     * @param cameraData  相机预览帧数据（YUV420SP）
     * @param useOpenCVConver  为 true 时按不支持处理，不送入算法
     */
    public synchronized void process(byte[] cameraData, boolean useOpenCVConver) {
        // Frames are ignored until startSlam has succeeded and after stopSlam.
        if (!hasStarted.get()) {
            return;
        }
        // Visible markers and planes are rebuilt from scratch for every frame.
        slamInfo.markers.clear();
        slamInfo.plans.clear();

        if (algWrapper != null) {
            // Unsupported devices, or callers that opt out, get uiState 3 each frame and no frame
            // is processed.
            if (support != 0 || useOpenCVConver) {
                slamInfo.state[0] = -1;
                slamInfo.uiState = 3;
                if (this.trackingStateListener != null) {
                    this.trackingStateListener.onTrackingState(slamInfo.uiState);
                }
                return;
            }

            // Pose, point cloud, markers and planes are refreshed only when the call returns 0 and
            // state[0] is 2.
            int result = algWrapper.ProcessFrame(cameraData, 1, matRT, slamInfo.state);
            if (result == 0 && slamInfo.state[0] == 2) {
                result = algWrapper.ConvertCameraExtrinsicsToGL(matRT, slamInfo.mvMatrix);
                slamInfo.points = algWrapper.GetPointCloudPoints();

                for (List<MarkerInfo> markers2 : arData.markerMap.values()) {
                    for (MarkerInfo mark : markers2) {
                        // Arrows are read as 3D world points; other non-brush types as screen
                        // points with ratio and angle; brush entries always count as found since
                        // they are drawn through planes.
                        if (mark.type == MarkerInfo.MarkType.MARK_ARROW.ordinal()) {
                            result = algWrapper.GetMarker3DInfo(mark.markerId, mark.worldPoints, mark.scale);
                        } else if (mark.type != MarkerInfo.MarkType.MARK_BRUSH.ordinal()) {
                            result = algWrapper.GetMarkerInfo(mark.markerId, mark.screenPoints, mark.ratio, mark.angle);
                        } else {
                            result = 0;
                        }
                        mark.preWidth = frameWidth;
                        mark.preHeight = frameHeight;
                        if (result == 0) {
                            slamInfo.markers.add(mark);
                        } else {
                            // Circles and arrows that fail are still listed, with screen x set to
                            // -1000 and world z to 10; other failed types are left out of this
                            // frame.
                            if (mark.type == MarkerInfo.MarkType.MARK_CIRCLE.ordinal()
                                    || mark.type == MarkerInfo.MarkType.MARK_ARROW.ordinal()) {
                                mark.screenPoints[0] = -1000;
                                mark.worldPoints[2] = 10;
                                slamInfo.markers.add(mark);
                            }
                        }
                    }
                }
                // Ordered by MarkerInfo's own compareTo.
                Collections.sort(slamInfo.markers);
                for (PlaneInfo planeInfo : arData.planeMap.values()) {
                    // Two-step query: point count first, then count*3 floats for x, y, z, e.g. 5
                    // points give 15 floats.
                    if (algWrapper.GetPointCountInPlane(planeInfo.planeId, planeInfo.pointCount) == 0) {
                        planeInfo.worldPoints = new float[planeInfo.pointCount[0] * 3];
                        if (algWrapper.GetPointsInPlane(planeInfo.planeId, planeInfo.pointCount[0], planeInfo.worldPoints) == 0) {
                            slamInfo.plans.add(planeInfo);
                        }
                    }
                }
            } else {
                // While not tracking only the init state is queried; its result is ignored.
                algWrapper.GetInitState();
            }

            if (slamInfo.state[0] == 2) { // state_ok
                // On OK frames, a map id not seen before triggers a keyframe image save.
                getCurrentMapInfo(cameraData);
                // The counter resets when the sign flips: -2 followed by an OK frame goes to 0,
                // then 1.
                if (stateCount < 0) {
                    stateCount = 0;
                }
                stateCount++;
            } else if (slamInfo.state[0] == 3) { // state_lost
                if (stateCount > 0) {
                    stateCount = 0;
                }
                stateCount--;
            }
            // Debounce: uiState only changes when a threshold is crossed, so it holds its last
            // value in between; states other than 2 or 3 leave stateCount untouched.
            if (stateCount > STATE_CHANGE) {
                STATE_CHANGE = LOST_STATE_CHANGE;
                slamInfo.uiState = 1;
            } else if (stateCount < -LOST_STATE_CHANGE) {
                slamInfo.uiState = 2;
            }

            // Called on every processed frame, not only when uiState changes.
            if (this.trackingStateListener != null) {
                this.trackingStateListener.onTrackingState(slamInfo.uiState);
            }

            // Each failed marker's count drops by one per frame and it is removed once below zero;
            // i-- keeps the loop on the shifted element.
            for (int i = 0; i < slamInfo.failedMarkers.size(); i++) {
                FailedInfo failedInfo = slamInfo.failedMarkers.get(i);
                failedInfo.count--;
                if (failedInfo.count < 0) {
                    slamInfo.failedMarkers.remove(failedInfo);
                    i--;
                }
            }
        } else {
            // Reports -1 without calling the listener.
            slamInfo.state[0] = -1;
            slamInfo.uiState = -1;
        }
    }

    /**
     * Records each new map id once and saves the current frame as "<id>_.jpg" at JPEG quality 80
     * on the handler thread; skipped for model init.
     */
    private boolean getCurrentMapInfo(byte[] array) {
        if (this.initType == INIT_TYPE_MODEL) {
            return false;
        }
        int[] info = new int[3];
        if (algWrapper != null) {
            if (algWrapper.GetCurrentMapInfo(info) == 0) {
                // Repeated ids are ignored, so there is at most one image per map id.
                if (!arData.mapInfoMap.containsKey(info[0])) {
                    arData.mapInfoMap.put(info[0], info);
                    XLog.i(TAG, "save image: %d start", info[0]);
                    mHandler.post(() -> {
                        String imagePath = currentDir + File.separator + info[0] + "_.jpg";
                        Bitmap bitmap = YUVUtil.yuv420spToBitmap(array.clone(), frameWidth, frameHeight);
                        BitmapUtils.saveBitmapToSDCard(bitmap, imagePath, Bitmap.CompressFormat.JPEG, 80);
                        XLog.i(TAG, "save image: %s", imagePath);
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called from the thread running process, with uiState 0 after start, 1 once tracking is
     * stable, 2 once loss is stable, and 3 when the device is unsupported or the frame is skipped.
     */
    public interface TrackingStateListener {
        void onTrackingState(int state);
    }
}
