/*
 * Caps the measured height of a RecyclerView at its rvMaxHeight attribute, by substituting an
 * AT_MOST height spec when that value is positive.
 */
package com.cysavan.presentation.ui.widget.recyclerviewhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.hileiaps.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        // No attributes are read here, so mMaxHeight stays 0 and the height is left uncapped.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Falls back to 0 when the attribute is unset. match_parent and wrap_content give negative
        // values, which also mean no cap.
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_rvMaxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightMeasureSpec;
        if (mMaxHeight > 0) {
            // Replaces the parent's spec rather than combining with it: a max of 300 allows up to
            // 300 even if the parent offered less.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        } else {
            heightMeasureSpec = heightSpec;
        }
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
