/*
 * A full-screen viewer for one image whose path or URL arrives in the "image" intent extra.
 * onCreate reads the extra and sets up a zoomable view that closes the screen on tap. onStart
 * shows a progress dialog, and onResume starts a Glide bitmap load that dismisses the dialog and
 * shows the image, shrinking very large bitmaps first. onStop dismisses the dialog and onDestroy
 * drops the view reference.
 */
package com.privobex.fenretec_core.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evvania.router.annotation.RouterName;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.TouchImageView;
import com.privobex.fenretec_core.R;

@RouterName("repository$iamge")
public class FenreTecRepositoryImageActivity extends Activity {

    protected TouchImageView touchImageView;
    protected ProgressDialog progressDialog;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Read once per creation; the load in onResume reuses this value.
        imagePath = intent.getStringExtra("image");

        setContentView(R.layout.activity_repository_image);

        // The layout must contain image_touch_tv, or the listener call below fails.
        touchImageView = findViewById(R.id.image_touch_tv);
        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image closes the viewer.
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new dialog is created on every onStart. It is dismissed when a bitmap arrives in
        // onResourceReady, when the load fails, or in onStop.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipping the memory cache makes each resume decode the image again instead of reusing a
        // cached bitmap.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.loading)
                .dontAnimate();

        // Runs on every onResume, after onStart has shown the dialog, so returning to the screen
        // reloads the image.
        Glide.with(FenreTecRepositoryImageActivity.this).asBitmap().load(imagePath)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        progressDialog.dismiss();
                        // Any image over 4000 px on either side is scaled uniformly to fit within
                        // 2160x3840 (3840x2160 for landscape), keeping its aspect ratio.
                        if (resource.getWidth() > 4000 || resource.getHeight() > 4000) {
                            boolean landscape = resource.getWidth() > resource.getHeight();
                            // Example: a 6000x4000 landscape image gives min(3840/6000 = 0.64,
                            // 2160/4000 = 0.54) = 0.54, so the target size is 3240x2160.
                            float scale = Math.min((landscape ? 3840f : 2160f) / resource.getWidth(),
                                    (landscape ? 2160f : 3840f) / resource.getHeight());
                            touchImageView.setImageBitmap(thumbImageWithMatrix(resource,
                                    resource.getWidth() * scale, resource.getHeight() * scale));
                        } else {
                            touchImageView.setImageBitmap(resource);
                        }

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Scales b to roughly px by py. Each ratio is computed against the integer-truncated target,
     * so for 6000 wide and px 3240 the x ratio is 0.54. The whole source rectangle is used, with
     * filtering on.
     */
    protected Bitmap thumbImageWithMatrix(Bitmap b, float px, float py) {
        Log.i("zui", "进行了缩小");
        // 获得图片的宽，高
        float width = b.getWidth();
        float height = b.getHeight();
        // 设置想要的大小
        int newWidth = (int) px;
        int newHeight = (int) py;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 新建立矩阵
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); //将图片大小压缩
        // 设置宽高
        int w = (int) width;
        int h = (int) height;
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }

    @Override
    protected void onStop() {
        // Dismisses a dialog still showing when the screen leaves the foreground before the load
        // finishes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view's drawing cache and reference when the activity is destroyed.
        if (touchImageView != null) {
            touchImageView.destroyDrawingCache();
            touchImageView = null;
        }
    }
}
