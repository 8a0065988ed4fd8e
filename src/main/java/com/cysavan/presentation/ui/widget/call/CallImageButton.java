/*
 * An image view used as a call control button with disabled, enabled and running looks, each tied
 * to a background drawable id read from XML attributes. The constructor loads the three ids and
 * starts in the disabled look when one was given. Callers then switch looks with the three
 * setters, and a setter whose id is 0 changes nothing.
 */
package com.cysavan.presentation.ui.widget.call;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drasarex.hileiaps.R;

public class CallImageButton extends AppCompatImageView {

    /**
     * Ids default to 0, meaning no drawable; they stay 0 when attrs is null or getResourceId finds
     * no such attribute.
     */
    int disableDrawable = 0;

    int enableDrawable = 0;

    int runningDrawable = 0;

    public CallImageButton(Context context) {
        this(context, null);
    }

    public CallImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context
                    .getTheme().obtainStyledAttributes(attrs, R.styleable.CallImageButton,
                            defStyle,
                            0);
            try {
                disableDrawable = array.getResourceId(
                        R.styleable.CallImageButton_disable_drawable,
                        disableDrawable);
                enableDrawable = array.getResourceId(R.styleable.CallImageButton_enable_drawable,
                        enableDrawable);
                runningDrawable = array.getResourceId(
                        R.styleable.CallImageButton_running_drawable,
                        runningDrawable);
            } finally {
                // The recycle call runs in finally so the TypedArray is returned even if a lookup
                // throws.
                array.recycle();
            }
        }
        if (disableDrawable != 0) {
            setBackgroundResource(disableDrawable);
            // The disabled look is half transparent and not clickable.
            setAlpha(0.5F);
            setEnabled(false);
        }
    }

    public void setDisableDrawable() {
        if (disableDrawable != 0) {
            setBackgroundResource(disableDrawable);
            setAlpha(0.5F);
            setEnabled(false);
        }
    }

    public void setEnableDrawable() {
        if (enableDrawable != 0) {
            setBackgroundResource(enableDrawable);
            setAlpha(1.0F);
            setEnabled(true);
        }
    }

    public void setRunningDrawable() {
        if (runningDrawable != 0) {
            // The alpha and enabled state match setEnableDrawable; only the background differs.
            setBackgroundResource(runningDrawable);
            setAlpha(1.0F);
            setEnabled(true);
        }
    }
}
