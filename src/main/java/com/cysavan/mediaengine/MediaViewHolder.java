package com.cysavan.mediaengine;

import com.cysavan.mediaengine.api.IMediaView;
import com.cysavan.mediaengine.entity.MediaView;

/**
 * Process-wide holder of the view manager of the current media engine, and of the full-screen
 * state of the call screen.
 */
public class MediaViewHolder {
    private static final MediaViewHolder INSTANCE = new MediaViewHolder();
    private IMediaView mediaView;
    private boolean inFullScreen;

    private MediaViewHolder() {
    }

    public static MediaViewHolder getInstance() {
        return INSTANCE;
    }

    public IMediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(IMediaView mediaView) {
        this.mediaView = mediaView;
        inFullScreen = false;
    }

    public boolean isInFullScreen() {
        return inFullScreen;
    }

    /**
     * Shows userId in the full-screen view; null without a view manager.
     */
    public MediaView enterFullScreen(String userId) {
        if (mediaView == null) {
            return null;
        }
        inFullScreen = true;
        return mediaView.enterFullView(userId);
    }

    public void exitFullScreen() {
        if (mediaView != null && inFullScreen) {
            mediaView.exitFullView();
        }
        inFullScreen = false;
    }

    public void removeAllView() {
        exitFullScreen();
        if (mediaView != null) {
            mediaView.removeAllView();
        }
    }

    /**
     * Drops every view and the view manager, then leaves the media engine's channel.
     */
    public void leaveChannel() {
        removeAllView();
        mediaView = null;
        MediaEngineHolder.getInstance().leaveChannel();
    }
}
