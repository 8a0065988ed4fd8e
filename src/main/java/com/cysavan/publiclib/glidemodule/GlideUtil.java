/*
 * Loads avatars into an ImageView through a GlideRequests manager, sizing each to 200 by 200
 * pixels and falling back to a default drawable resource. The helpers differ in how they treat a
 * missing URL and in caching: the round-rect loader caches everything, the String loadAvatar
 * caches only source data, loadAvatarNoCache skips the disk cache, and the Uri loadAvatar and
 * loadAvatarOptions skip both memory and disk caches. ClearAvatar cancels whatever request is
 * bound to the view.
 */
package com.cysavan.publiclib.glidemodule;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.lang.ref.WeakReference;

public class GlideUtil {

    /**
     * 圆角圆形头像加载
     */
    public static void loadRoundRectAvatar(GlideRequests glide, final ImageView imageView, String url, final int defaultImage) {

        ImageView viewTarget = new WeakReference<>(imageView).get();
        if (viewTarget != null) {
            if (TextUtils.isEmpty(url)) {
                // With no URL the default resource itself is loaded through Glide, so it gets the
                // same sizing and caching as a real avatar instead of being set directly.
                glide.load(defaultImage)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(200, 200)
                        .into(viewTarget);
                return;
            }
            glide.load(url)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200)
                    .into(imageView);
        }
    }

    /**
     * 加载头像
     */
    public static void loadAvatar(GlideRequests glide, final ImageView imageView, String url, final int defaultImage) {
        ImageView viewTarget = new WeakReference<>(imageView).get();
        if (viewTarget != null) {
            if (TextUtils.isEmpty(url)) {
                // An empty URL sets the default directly, and no Glide request is started.
                imageView.setImageResource(defaultImage);
                return;
            }
            Drawable drawable;
            // Reusing the view's current image as the placeholder keeps the old avatar on screen
            // while the new one loads, instead of flashing the default; dontAnimate below makes
            // the swap instant.
            if (imageView.getDrawable() == null) {
                drawable = LeiaBoxUtils.getContext().getDrawable(defaultImage);
            } else {
                drawable = imageView.getDrawable();
            }
            glide.load(url)
                    .placeholder(drawable)
                    .error(defaultImage)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(200, 200)
                    .into(viewTarget);
        }
    }

    public static void loadAvatarNoCache(GlideRequests glide, ImageView imageView, String avatar, int icon) {

        ImageView viewTarget = new WeakReference<>(imageView).get();
        if (viewTarget != null) {
            if (TextUtils.isEmpty(avatar)) {
                imageView.setImageResource(icon);
                return;
            }
            glide.load(avatar).placeholder(imageView.getDrawable())
                    .error(icon)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(200, 200)
                    .into(viewTarget);
        }
    }

    /**
     * 清除头像
     */
    public static void ClearAvatar(GlideRequests glide,final ImageView imageView) {
        ImageView viewTarget = new WeakReference<>(imageView).get();
        if (viewTarget != null) {
            // Cancels any pending load for this view and frees the resource it held, so Glide can
            // reuse it.
            glide.clear(imageView);
        }
    }

    /**
     * 加载头像
     */
    public static void loadAvatar(GlideRequests glide,final ImageView imageView, Uri url, final int defaultImage) {
        ImageView viewTarget = new WeakReference<>(imageView).get();
        if (viewTarget != null) {
            if (null == url) {
                imageView.setImageResource(defaultImage);
                return;
            }
            glide.load(url).placeholder(imageView.getDrawable())
                    .error(defaultImage)
                    .dontAnimate()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(200, 200)
                    .into(viewTarget);
        }
    }

    /**
     * Builds avatar request options that skip both memory and disk caching.
     **/
    public static RequestOptions loadAvatarOptions(Drawable placeHolder, int defaultImage) {
        RequestOptions options = new RequestOptions();
        // RequestOptions setters change this instance and return it, so the chain's result can be
        // dropped and options returned for the caller to apply to its own request.
        options.placeholder(placeHolder)
                .error(defaultImage)
                .dontAnimate()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(200, 200);
        return options;
    }

}
