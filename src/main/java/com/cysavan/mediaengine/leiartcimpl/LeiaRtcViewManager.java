/*
 * Keeps one SurfaceView per user id in rendererMap, plus a shared full-screen view under key "0",
 * and connects remote users' views to the RTC engine. The local user gets a
 * LeiaRtcLocalRenderView, while other users get an engine-created renderer bound with
 * setupRemoteVideo; binding a null canvas detaches a stream. Visibility also serves as the paused
 * state: pausing sets GONE and detaches the stream, and resuming sets VISIBLE and binds it again.
 * init must come first, since it creates the map. mFullUserId records who fills the full view so
 * exitFullView and resumeAllView can restore that user's stream.
 */
package com.cysavan.mediaengine.leiartcimpl;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.api.IMediaView;
import com.cysavan.mediaengine.entity.MediaView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.leiartc.LeiaRtcEngine;
import org.leiartc.SurfaceViewRenderer;
import org.leiartc.VideoCanvas;

public class LeiaRtcViewManager implements IMediaView {
    private static final String TAG = "LeiaViewManager";

    // Map key of the full-screen renderer
    private static final String FULL_INDEX = "0";
    private final Context mContext;
    private final String mUserId;
    /**
     * Null until init runs.
     */
    private Map<String, SurfaceView> rendererMap;
    // User currently shown in the full-screen view
    private String mFullUserId;

    public LeiaRtcViewManager(Context context, String userId) {
        this.mContext = context;
        this.mUserId = userId;
    }

    @Override
    public void init() {
        rendererMap = new HashMap<>();
    }

    /**
     * Returns the cached view when there is one, so isMine only decides the view type when the
     * view is first created. Z-order and visibility are reset on every call, including for reused
     * views.
     */
    private SurfaceView initRender(String userId, boolean isMine) {
        SurfaceView renderView = rendererMap.get(userId);
        if (renderView == null) {
            XLog.i(TAG, "create LeiaRenderSurfaceView " + userId + " isMyself: " + isMine);
            if (isMine) {
                renderView = new LeiaRtcLocalRenderView(mContext);
            } else {
                renderView = LeiaRtcEngine.CreateRendererView(mContext);
            }
            rendererMap.put(userId, renderView);
        }
        renderView.setZOrderMediaOverlay(true);
        renderView.setVisibility(View.VISIBLE);
        return renderView;
    }

    @Override
    public MediaView addVideoView(String userId) {

        XLog.i(TAG, "addVideoView: %s", userId);
        SurfaceView renderView = initRender(userId, userId.equals(mUserId));
        // Empties whatever container holds the view so the caller can add it somewhere new.
        if (renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeAllViews();
        }
        if (!userId.equals(mUserId)) {
            // Remote ids must be decimal strings, because Integer.parseInt throws a
            // NumberFormatException on anything else.
            LeiaRtcHelper.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(renderView, 2, Integer.parseInt(userId)));
        }
        return new MediaView(renderView, userId);
    }

    @Override
    public void removeVideoView(String userId) {
        XLog.i(TAG, "removeVideoView: %s", userId);
        SurfaceView surfaceView = rendererMap.get(userId);
        if (surfaceView != null) {
            XLog.i(TAG, "surfaceViewRender removeVideoView: %s", userId);
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeAllViews();
            }
            rendererMap.remove(userId);
            // Does nothing for the local user; for remote users it detaches the stream from any
            // view.
            closeRemoteVideo(userId);
        }
    }


    @Override
    public MediaView enterFullView(String userId) {
        XLog.i(TAG, "enterFullView: %s", userId);

        // The view type under "0" is chosen only when no full view exists. For example, after
        // enterFullView(mUserId) the local view stays cached, and a later enterFullView("42")
        // binds user 42 to that same view; exitFullView removes the entry so the next call chooses
        // again.
        SurfaceView surfaceView = initRender(FULL_INDEX, userId.equals(mUserId));
        mFullUserId = userId;
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setVisibility(View.VISIBLE);
        // Returns at once for the local user, whose view draws itself.
        openRemoteVideo(surfaceView, userId);
        return new MediaView(surfaceView, userId);
    }

    @Override
    public void exitFullView() {
        XLog.i(TAG, "exitFullView");
        SurfaceView surfaceView = rendererMap.get(FULL_INDEX);
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(false);
            surfaceView.setVisibility(View.GONE);
            rendererMap.remove(FULL_INDEX);
            // A local full view has no remote stream to return. A remote user goes back to their
            // regular view if it is visible; otherwise the stream is detached.
            if (!(surfaceView instanceof LeiaRtcLocalRenderView)) {
                // The user's stream goes back to their regular view, if it is shown.
                SurfaceView userView = rendererMap.get(mFullUserId);
                if (userView != null && userView.getVisibility() == View.VISIBLE) {
                    openRemoteVideo(userView, mFullUserId);
                } else {
                    closeRemoteVideo(mFullUserId);
                }
            }
        }

    }

    @Override
    public void pauseVideoView(String userId) {
        XLog.i(TAG, "pauseVideoView: %s", userId);
        SurfaceView surfaceView = rendererMap.get(userId);
        // Views that are missing or already paused are skipped, so the stream is not detached
        // twice.
        if (surfaceView == null || surfaceView.getVisibility() == View.GONE) {
            return;
        }
        surfaceView.setVisibility(View.GONE);
        closeRemoteVideo(userId);
    }

    private void openRemoteVideo(SurfaceView renderView, String userId) {
        // Unmutes the stream first, then binds it, so a stream muted elsewhere shows again.
        if (userId.equals(mUserId)) return;
        LeiaRtcHelper.getInstance().getRtcEngine().muteRemoteVideoStream(Integer.parseInt(userId), false);
        LeiaRtcHelper.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(renderView, 2, Integer.parseInt(userId)));
    }

    private void closeRemoteVideo(String userId) {
        if (!userId.equals(mUserId)) {
            XLog.i(TAG, "closeRemoteVideo id=%s,my userId=%s", userId, mUserId);
            LeiaRtcHelper.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(null, 2, Integer.parseInt(userId)));
        }
    }

    @Override
    public void resumeVideoView(String userId) {
        XLog.i(TAG, "resumeVideoView id=%s,my userId=%s", userId, mUserId);
        SurfaceView surfaceView = rendererMap.get(userId);
        if (surfaceView == null || surfaceView.getVisibility() == View.VISIBLE) {
            return;
        }
        surfaceView.setVisibility(View.VISIBLE);
        openRemoteVideo(surfaceView, userId);
    }

    @Override
    public void removeAllView() {
        XLog.i(TAG, "removeAllView");
        Iterator<String> iterator = rendererMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            View surfaceViewRender = rendererMap.get(key);
            // Only engine renderers are released; local render views are just dropped with the
            // map, and no stream is detached here.
            if (surfaceViewRender instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) surfaceViewRender).release();
            }
        }
        rendererMap.clear();
    }

    @Override
    public void pauseAllView() {
        // The full view under "0" is paused too; pauseVideoView changes only visibility, not the
        // map, so the key iteration continues undisturbed.
        Iterator<String> iterator = rendererMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            pauseVideoView(key);
        }
    }

    @Override
    public void resumeAllView() {
        Iterator<String> iterator = rendererMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Key "0" is not a user id, so the full view is restored below using mFullUserId
            // instead.
            if (!FULL_INDEX.equals(key)) {
                resumeVideoView(key);
            }
        }
        SurfaceView fullView = rendererMap.get(FULL_INDEX);
        // Runs only when the full view exists and is hidden, so a visible full view is not bound
        // again.
        if (fullView != null && fullView.getVisibility() != View.VISIBLE) {
            fullView.setVisibility(View.VISIBLE);
            openRemoteVideo(fullView, mFullUserId);
        }
    }

}
