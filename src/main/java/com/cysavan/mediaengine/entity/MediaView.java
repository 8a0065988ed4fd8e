package com.cysavan.mediaengine.entity;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The render view of one user, inside a parent layout that the screens place.
 */
public class MediaView {
    private final SurfaceView renderView;
    private final FrameLayout parentView;
    private final String id;

    public MediaView(SurfaceView renderView, String id) {
        this.renderView = renderView;
        this.id = id;
        parentView = new FrameLayout(renderView.getContext());
        parentView.addView(renderView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getRenderView() {
        return renderView;
    }

    public FrameLayout getParentView() {
        return parentView;
    }

    public String getId() {
        return id;
    }
}
