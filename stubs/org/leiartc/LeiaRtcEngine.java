/*
 * Stand-in for the LeiaRTC engine (outside SDK, a real-time media network that can't be had here).
 * It keeps the engine's state, takes the frames of the custom video source, and reports the events
 * the app listens for on the main thread. Channels live in this process: engines that join the
 * same channel name see each other join and leave; leaving unbinds the remote users' views.
 * Nothing goes over the network.
 */
package org.leiartc;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeiaRtcEngine {
    /** Interval of the statistics report while in a channel, as the SDK reports every 2 s. */
    static final long STATS_INTERVAL_MS = 2000;
    private static final Map<String, List<LeiaRtcEngine>> CHANNELS = new HashMap<>();

    private IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IVideoSource videoSource;
    private IRtcVideoFrameObserver frameObserver;
    private VideoEncoderConfiguration encoderConfiguration;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    private String loginServer;
    private String logFile;
    private String channel;
    private int uid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean allRemoteVideoMuted;
    private boolean previewing;
    private int playbackVolume = 100;
    private long sentFrames;
    private int lastFrameWidth, lastFrameHeight;
    private int nextStreamId = 1;
    private volatile boolean destroyed;
    private Runnable pendingLeave;

    private final IVideoFrameConsumer consumer = (textureId, format, width, height, rotation, matrix, mirror, ts) -> {
        synchronized (this) {
            if (!videoEnabled || localVideoMuted || channel == null) {
                return;
            }
            sentFrames++;
            lastFrameWidth = width;
            lastFrameHeight = height;
            if (sentFrames == 1) {
                int elapsed = (int) (SystemClock.elapsedRealtime() - joinTime);
                deliver(() -> handler.onFirstLocalVideoFrame(width, height, elapsed));
            }
        }
    };

    private final Runnable statsReport = new Runnable() {
        @Override
        public void run() {
            if (channel == null || destroyed) {
                return;
            }
            handler.onRtcStats(stats());
            // in-process: no loss, excellent quality both ways
            handler.onNetworkQuality(0, 1, 1);
            main.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private LeiaRtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static LeiaRtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        return new LeiaRtcEngine(handler);
    }

    /** No shared GL context: the custom source makes its own. */
    public static EGLContext getEGLContext() {
        return null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceViewRenderer(context);
    }

    public String getSdkVersion() {
        return "leiartc-standin-1.0";
    }

    public int setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) {
            videoSource.onDispose();
        }
        videoSource = source;
        if (source != null) {
            source.onInitialize(consumer);
        }
        return 0;
    }

    public int setLogFile(String path) {
        logFile = path;
        return 0;
    }

    public int registerVideoFrameObserver(IRtcVideoFrameObserver observer) {
        frameObserver = observer;
        return 0;
    }

    public int setParameters(String json) {
        return json != null && json.startsWith("{") ? 0 : -2;
    }

    public int setLoginServer(String addresses) {
        loginServer = addresses;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /** Joins an in-process channel; -2 for a missing channel name, -17 when already in one. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        List<LeiaRtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            uid = optionalUid;
            joinTime = SystemClock.elapsedRealtime();
            List<LeiaRtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        deliver(() -> {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            for (LeiaRtcEngine other : others) {
                handler.onUserJoined(other.uid, 0);
                other.handler.onUserJoined(optionalUid, 0);
            }
        });
        main.postDelayed(statsReport, STATS_INTERVAL_MS);
        return 0;
    }

    public int leaveChannel() {
        List<LeiaRtcEngine> others;
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<LeiaRtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<>(members);
            channel = null;
        }
        main.removeCallbacks(statsReport);
        remoteCanvases.clear();
        IRtcEngineEventHandler.RtcStats stats = stats();
        int leftUid = uid;
        Runnable leave = new Runnable() {
            @Override
            public void run() {
                synchronized (LeiaRtcEngine.this) {
                    if (pendingLeave != this) {
                        return;
                    }
                    pendingLeave = null;
                }
                for (LeiaRtcEngine other : others) {
                    other.handler.onUserOffline(leftUid, 0);
                }
                handler.onLeaveChannel(stats);
            }
        };
        synchronized (this) {
            pendingLeave = leave;
        }
        deliver(leave);
        return 0;
    }

    /** Events reach the handler on the main thread, none after the engine is destroyed. */
    private void deliver(Runnable event) {
        main.post(() -> {
            if (!destroyed) {
                event.run();
            }
        });
    }

    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinTime) / 1000);
        synchronized (CHANNELS) {
            List<LeiaRtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            stats.users = members == null ? 1 : members.size();
        }
        return stats;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return nextStreamId++;
    }

    public int startPreview() {
        previewing = true;
        if (videoSource != null) {
            videoSource.onStart();
        }
        return 0;
    }

    public int stopPreview() {
        if (previewing && videoSource != null) {
            videoSource.onStop();
        }
        previewing = false;
        return 0;
    }

    public int muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return 0;
    }

    /** Volume 0..400 as the SDK takes it; -2 outside. */
    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -2;
        }
        playbackVolume = volume;
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        allRemoteVideoMuted = mute;
        return 0;
    }

    public int muteRemoteVideoStream(int remoteUid, boolean mute) {
        remoteVideoMuted.put(remoteUid, mute);
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    /** Leaves the channel; with sync the leave is reported before this returns, then no more events. */
    public void destoryLeiaRtcEngine(boolean sync) {
        leaveChannel();
        Runnable leave;
        synchronized (this) {
            leave = pendingLeave;
        }
        if (sync && leave != null) {
            leave.run();
        }
        destroyed = true;
        main.removeCallbacks(statsReport);
        setVideoSource(null);
        frameObserver = null;
    }

    // state of the stand-in, for the README's example and the tests
    public synchronized long getSentVideoFrames() {
        return sentFrames;
    }

    public synchronized int[] getLastFrameSize() {
        return new int[]{lastFrameWidth, lastFrameHeight};
    }

    public String getChannel() {
        return channel;
    }

    public String getLoginServer() {
        return loginServer;
    }

    public VideoEncoderConfiguration getVideoEncoderConfiguration() {
        return encoderConfiguration;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public int getPlaybackVolume() {
        return playbackVolume;
    }

    public VideoCanvas getRemoteCanvas(int remoteUid) {
        return remoteCanvases.get(remoteUid);
    }

    public IVideoSource getVideoSource() {
        return videoSource;
    }
}
