/*
 * Stand-in for the photo picker library EasyPhotos (not served on Maven Central): createCamera opens the
 * stand-in's camera screen (EasyPhotosActivity), which takes a picture with the device's camera app and
 * answers the caller's request code with the photos under RESULT_PHOTOS; createAlbum lets the user pick a
 * picture with the system's picker.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createCamera(Activity activity, boolean useSystemCamera) {
        return new AlbumBuilder(activity);
    }

    /** The album: picks a picture of the device (the system's picker) and answers the same way. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth,
                                           com.huantansheng.easyphotos.engine.ImageEngine imageEngine) {
        AlbumBuilder builder = new AlbumBuilder(activity);
        builder.album = true;
        return builder;
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private String authority;
        private boolean album;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public AlbumBuilder setCleanMenu(boolean show) {
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                    .putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority)
                    .putExtra(EasyPhotosActivity.EXTRA_ALBUM, album), requestCode);
        }
    }
}
