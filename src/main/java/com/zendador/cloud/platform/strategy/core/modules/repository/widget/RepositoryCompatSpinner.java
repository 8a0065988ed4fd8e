/*
 * A CompatSpinner whose constructors default to the AppCompat spinnerStyle attribute and mode 1.
 * Both setSelection overloads clear AdapterView's private mOldSelectedPosition through reflection
 * before delegating, so the reset is always done before the selection is applied.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.R;

import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;

import java.lang.reflect.Field;

public class RepositoryCompatSpinner extends CompatSpinner {

    public RepositoryCompatSpinner(Context context) {
        this(context, 1);
    }

    public RepositoryCompatSpinner(Context context, int mode) {
        // R here is AppCompat's R, so spinnerStyle is the AppCompat theme attribute.
        this(context, null, R.attr.spinnerStyle, mode);
    }

    public RepositoryCompatSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.spinnerStyle, 1);
    }

    public RepositoryCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 1);
    }

    public RepositoryCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public void setSelection(int position) {
        // The reset must come before the superclass call so the cleared value is in place when the
        // new selection is compared with the old one.
        setOldSelectedPosition();
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        setOldSelectedPosition();
        super.setSelection(position, animate);
    }

    // 反射重置AdapterView的mOldSelectedPosition，使重复选择同一项时也能触发选中回调
    public void setOldSelectedPosition() {
        // Any reflection failure, such as the field not existing, is caught and printed, and the
        // selection call still goes ahead.
        try {
            Field mOldSelectedPositionField = AdapterView.class.getDeclaredField("mOldSelectedPosition");
            mOldSelectedPositionField.setAccessible(true);
            mOldSelectedPositionField.setInt(this, AdapterView.INVALID_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
