package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

/**
 * One parameter row of a dynamic test: the parameter's name above its value input, which each
 * subclass builds (setupItemValueLayout) and fills from the parameter (setupItemValue). Typed
 * values are checked against the parameter's bounds for its style.
 */
public abstract class DynamicParameterItemView extends BaseLinearLayout {

    protected int mPaddingOrMargin;
    protected int mInputTextColor;

    protected TextView mItemNameTextView;
    protected LinearLayout mItemValueLayout;

    protected DynamicParameterInfoEntity mDynamicParameterInfo;

    public DynamicParameterItemView(Context context) {
        super(context);
        init(context);
    }

    public DynamicParameterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicParameterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaddingOrMargin = dip2px(8);
        mInputTextColor = ContextCompat.getColor(context, R.color.textColor);
        setOrientation(VERTICAL);
        setPadding(mPaddingOrMargin, mPaddingOrMargin / 2, mPaddingOrMargin, mPaddingOrMargin / 2);

        mItemNameTextView = new TextView(context);
        mItemNameTextView.setTextSize(14);
        mItemNameTextView.setTextColor(mInputTextColor);
        addView(mItemNameTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mItemValueLayout = new LinearLayout(context);
        mItemValueLayout.setOrientation(VERTICAL);
        addView(mItemValueLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setupItemValueLayout(mItemValueLayout);
    }

    /** Shows the parameter: its name and, through the subclass, its value. */
    public void setDynamicParameterInfo(DynamicParameterInfoEntity dynamicParameterInfo) {
        this.mDynamicParameterInfo = dynamicParameterInfo;
        mItemNameTextView.setText(dynamicParameterInfo.name);
        setupItemValue(dynamicParameterInfo);
    }

    /** Builds the value input inside the given layout (once, when the row is made). */
    protected abstract void setupItemValueLayout(LinearLayout parent);

    /** Fills the value input from the parameter. */
    protected abstract void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo);

    /** The parameter with the value the user chose. */
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException {
        return mDynamicParameterInfo;
    }

    /** Checks a typed value against the parameter's bounds for its style; throws with the message to show. */
    protected void verifyValue(String value) throws ItemStyleVerifyTools.VerifyException {
        DynamicParameterInfoEntity info = mDynamicParameterInfo;
        ItemStyleVerifyTools.verifyItem(getContext(), info.name, info.style, value, info.maxValue, info.minValue);
    }

    /** A horizontal, centred holder of a value control. */
    protected LinearLayout createLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }
}
