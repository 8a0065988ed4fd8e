package com.zendador.cloud.platform.strategy.core.modules.feedback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a feedback in a row, each a thumbnail tagged with its file path, followed by an
 * add button. Tapping the button or a thumbnail goes to the listener; the owner removes a
 * thumbnail with removeView.
 */
public class ProblemFeedbackImageLayout extends LinearLayout {

    public interface OnImageListener {
        void onAddImage();

        void onClickImage(ImageView imageView, String imageUri);
    }

    private OnImageListener listener;
    private final TextView addView;
    private final int side;

    public ProblemFeedbackImageLayout(Context context) {
        this(context, null);
    }

    public ProblemFeedbackImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        addView = new TextView(context);
        addView.setText("+");
        addView.setTextSize(28);
        addView.setGravity(Gravity.CENTER);
        addView.setBackgroundResource(R.drawable.question_feedback_picture_frame);
        addView.setContentDescription(context.getString(R.string.question_feedback_add_picture));
        addView.setOnClickListener(v -> {
            if (listener != null) listener.onAddImage();
        });
        addView(addView, new LayoutParams(side, side));
    }

    public void setListener(OnImageListener listener) {
        this.listener = listener;
    }

    /** Adds a thumbnail of the picture at this path before the add button. */
    public void addImage(String path) {
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(path);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.question_feedback_picture_frame);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(v -> {
            if (listener != null) listener.onClickImage(imageView, path);
        });
        LayoutParams params = new LayoutParams(side, side);
        params.rightMargin = side / 8;
        addView(imageView, getChildCount() - 1, params);
    }

    /** The number of pictures shown (the add button not counted). */
    public int getImageViewCount() {
        return getChildCount() - 1;
    }

    /** The paths of the pictures shown, in their order. */
    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != addView && child.getTag() instanceof String) paths.add((String) child.getTag());
        }
        return paths;
    }
}
