/*
 * A vertical LinearLayout that acts as a clickable button, with an image above a single-line
 * title, both built from the MyAlphaImageText XML attributes. The View methods for setting a
 * background are redirected to the image. Press and enable changes are passed to a lazily created
 * QMUIAlphaViewHelper. Disabling the button also switches the title to a disabled color resource.
 */
package com.cysavan.presentation.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasarex.hileiaps.R;
import com.cysavan.presentation.utils.QMUIAlphaViewHelper;

public class HiAlphaImageTextButton extends LinearLayout {

    private TextView tvTitle;
    private ImageView img;
    /**
     * These defaults are in dp (padding and image size) and sp (text size). init converts them to
     * pixels and stores the pixel values back into these fields.
     */
    private int imgPadding = 4;
    private int imgWidth = 30;
    private int imgHeight = 30;
    private int titleTextSize = 10;
    private int titleTextColor = -1;
    private QMUIAlphaViewHelper mAlphaViewHelper;

    public HiAlphaImageTextButton(Context context) {
        this(context, null);
    }

    public HiAlphaImageTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiAlphaImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        tvTitle = new TextView(context);
        img = new ImageView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyAlphaImageText);
        // getDimension returns pixels, so the fallback is converted to pixels too. At a density of
        // 2.0, the default 30dp image width becomes 60 px.
        imgPadding = (int) typedArray.getDimension(R.styleable.MyAlphaImageText_imgPadding, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgPadding, getResources().getDisplayMetrics()));
        imgWidth = (int) typedArray.getDimension(R.styleable.MyAlphaImageText_imgWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgWidth, getResources().getDisplayMetrics()));
        imgHeight = (int) typedArray.getDimension(R.styleable.MyAlphaImageText_imgHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imgHeight, getResources().getDisplayMetrics()));
        img.setImageResource(typedArray.getResourceId(R.styleable.MyAlphaImageText_imgBackground, 0));
        LayoutParams layoutParams = new LayoutParams(imgWidth, imgHeight);
        // The padding is applied as a bottom margin on the image, so it is the gap between the
        // image and the title below it.
        layoutParams.setMargins(0, 0, 0, imgPadding);
        addView(img, layoutParams);
        tvTitle.setText(typedArray.getString(R.styleable.MyAlphaImageText_title));
        // The fallback of -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        tvTitle.setTextColor(typedArray.getColor(R.styleable.MyAlphaImageText_titleTextColor, titleTextColor));
        // The size is kept in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time by the sp conversion.
        titleTextSize = (int) typedArray.getDimension(R.styleable.MyAlphaImageText_titleTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleTextSize, getResources().getDisplayMetrics()));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvTitle);
        // Recycling comes after the last attribute read, because the TypedArray must not be used
        // once it is recycled.
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
        // This applies the defaults described on the two setters below: alpha changes on press but
        // not when disabled.
        setChangeAlphaWhenPress(true);
        setChangeAlphaWhenDisable(false);
    }

    /**
     * The View constructor can call the background setters before init has created img, so a null
     * check guards both of them.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (img != null) {
            img.setImageResource(resid);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (img != null) {
            img.setImageDrawable(background);
        }
    }

    public void setImageResource(int resid) {
        if (img != null) {
            img.setImageResource(resid);
        }
    }

    public void setTvTitle(int resid) {
        if (tvTitle != null) {
            tvTitle.setText(resid);
        }
    }

    public void setTvTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * The argument is a color resource id, not a color value. It is resolved through
     * getResources().
     */
    public void setTvTitleColor(int resid) {
        if (tvTitle != null) {
            tvTitle.setTextColor(getResources().getColor(resid));
        }
    }


    /**
     * The helper is created on first use, so it exists whenever a press, enable or alpha-setting
     * call first reaches it.
     */
    private QMUIAlphaViewHelper getAlphaViewHelper() {
        if (mAlphaViewHelper == null) {
            mAlphaViewHelper = new QMUIAlphaViewHelper(this);
        }
        return mAlphaViewHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    /**
     * The title color follows the enabled state. This overrides any titleTextColor value read in
     * init once this method is called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);

        if (enabled) {
            setTvTitleColor(R.color.workspace_item_enable_color);
        } else {
            setTvTitleColor(R.color.workspace_item_disable_color);
        }
    }


    /**
     * 设置按下去的时候是否需要改变透明度，默认为 true。
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
    }

    /**
     * 设置 disabled 的时候是否需要改变透明度，默认为 false。
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }

}
