/*
 * Pages through a list of image paths in a ViewPager, loading each page's image with Glide behind
 * a loading placeholder and opening a routed screen when a page is tapped. setImages also records
 * the first path on the repository controller's model. Pages are plain views that serve as their
 * own keys: instantiateItem adds and returns the view, isViewFromObject compares by identity, and
 * destroyItem removes it.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evvania.router.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultRepositoryItemDetailAdapter extends PagerAdapter {

    /**
     * Replaced by reference in setImages.
     */
    public List<String> images = new ArrayList<>();

    /**
     * Null is ignored and the current images stay. A non-null list is kept as given, and when it
     * is not empty its first entry is stored through the controller registered as
     * repositoryController, which must exist and be an RmiRepositoryController for the cast and
     * call to succeed.
     */
    public void setImages(List<String> images){
        if (images == null){
            return;
        }
        this.images = images;
        if (!this.images.isEmpty()) {
            RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
            controller.$model().setImagePath(this.images.get(0));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent so that the view can be added to the container below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adaper_repository_detail, null, false);
        ImageView imageView = view.findViewById(R.id.repository_detail_item_iv);
        Glide.with(container.getContext()).load(images.get(position)).apply(new RequestOptions().placeholder(R.drawable.loading)).into(imageView);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the route named here for every page; the page position is not passed.
                Router.startActivity(container.getContext(),"repository$iamge");
            }
        });
        return view;
    }

    /**
     * Draws a bitmap at its natural pixel size, centred on the canvas, by undoing the canvas's
     * current scale and translation.
     */
    class GlidePlaceholderDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mHeight;
        private final int mWidth;
        private final Bitmap mResource;
        private final float[] mMatrixValues = new float[9];

        public GlidePlaceholderDrawable(Resources resource, int resouceId) {
            this(BitmapFactory.decodeResource(resource, resouceId));
        }

        public GlidePlaceholderDrawable(Bitmap bitmap) {
            mHeight = bitmap.getHeight();
            mWidth = bitmap.getWidth();
            mResource = bitmap;
        }

        @Override
        public void draw(Canvas canvas) {
            Matrix matrix = canvas.getMatrix();
            matrix.getValues(mMatrixValues);
            // Example: canvas width 300, bitmap width 100, translation 0 and scale 2 give a
            // translation of (100 - 0) / 2 = 50 and a scale of 0.5; combined with the canvas
            // scale, the bitmap covers device pixels 100 to 200. The halving uses integer
            // division.
            mMatrixValues[Matrix.MTRANS_X] = ((canvas.getWidth() - mWidth) / 2 - mMatrixValues[Matrix.MTRANS_X])
                    / mMatrixValues[Matrix.MSCALE_X];
            mMatrixValues[Matrix.MTRANS_Y] = ((canvas.getHeight() - mHeight) / 2 - mMatrixValues[Matrix.MTRANS_Y])
                    / mMatrixValues[Matrix.MSCALE_Y];
            mMatrixValues[Matrix.MSCALE_X] = 1 / mMatrixValues[Matrix.MSCALE_X];
            mMatrixValues[Matrix.MSCALE_Y] = 1 / mMatrixValues[Matrix.MSCALE_Y];
            matrix.setValues(mMatrixValues);
            canvas.drawBitmap(mResource, matrix, mPaint);
        }

        @Override
        public int getMinimumHeight() {
            // Reports the bitmap's height so layout can size the placeholder to it.
            return mHeight;
        }

        @Override
        public int getMinimumWidth() {
            return mWidth;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

    }
}
