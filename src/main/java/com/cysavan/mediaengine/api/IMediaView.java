package com.cysavan.mediaengine.api;

import com.cysavan.mediaengine.entity.MediaView;

/**
 * The render views of a media engine, one per user, and the full-screen view.
 */
public interface IMediaView {
    void init();

    MediaView addVideoView(String userId);

    void removeVideoView(String userId);

    MediaView enterFullView(String userId);

    void exitFullView();

    void pauseVideoView(String userId);

    void resumeVideoView(String userId);

    void removeAllView();

    void pauseAllView();

    void resumeAllView();
}
