/*
 * Builds each pager page as a full-size ImageView filled by an asynchronous Glide bitmap load from
 * the path at that position. The ImageView itself is the page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the container.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privobex.fenretec_core.ui.activity.FenreTecRepositoryImageActivity;

import java.util.List;

/**
 * Pager of images loaded from the given paths. Tapping a loaded image opens
 * FenreTecRepositoryImageActivity with that path in the "image" extra.
 */
public class ViewAdapter extends PagerAdapter {

    /**
     * Held by reference; null gives zero pages.
     */
    private List<String> pathList;

    public ViewAdapter(List<String> pathList) {
        this.pathList = pathList;
    }

    @Override
    public int getCount() {
        return pathList == null ? 0 : pathList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The load finishes later; the page is added and returned at once and stays empty until
        // the bitmap arrives.
        Glide.with(container.getContext()).asBitmap().load(pathList.get(position)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                // The click listener is attached only once the bitmap is set, so tapping a
                // still-empty page does nothing.
                imageView.setOnClickListener(v -> {
                    Intent intent = new Intent(container.getContext(), FenreTecRepositoryImageActivity.class);
                    // The path is read from the list again at tap time, at the position captured
                    // when the page was created.
                    intent.putExtra("image", pathList.get(position));
                    container.getContext().startActivity(intent);
                });
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
