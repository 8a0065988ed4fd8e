/*
 * Stand-in for the photo picker library EasyPhotos: its camera screen. It asks the device's camera app
 * (MediaStore.ACTION_IMAGE_CAPTURE) to write a picture into a file of the app, shared through the
 * FileProvider of the caller's authority, and returns that photo in RESULT_PHOTOS; no picture, no photos.
 * For the album (EXTRA_ALBUM) the system's picker chooses a picture instead.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_AUTHORITY = "authority";
    public static final String EXTRA_ALBUM = "album";
    private static final int PICK_PICTURE = 12;
    private static final int TAKE_PICTURE = 11;
    private File file;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_ALBUM, false)) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (pick.resolveActivity(getPackageManager()) == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            startActivityForResult(pick, PICK_PICTURE);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        file = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        uri = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), file);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE) {
            Uri picked = data != null ? data.getData() : null;
            if (resultCode == RESULT_OK && picked != null) {
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(new Photo(picked.getLastPathSegment(), picked, picked.getPath(), System.currentTimeMillis(),
                        0, 0, 0, "image/*"));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
            return;
        }
        if (resultCode == RESULT_OK && file.length() > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(file.getName(), uri, file.getPath(), file.lastModified(), bounds.outWidth,
                    bounds.outHeight, file.length(), bounds.outMimeType != null ? bounds.outMimeType : "image/jpeg"));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
