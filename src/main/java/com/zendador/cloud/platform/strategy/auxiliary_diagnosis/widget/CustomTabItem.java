/*
 * A View that reads only android:text, android:icon and android:layout from its XML attributes
 * into final package-visible fields, and adds no drawing or behavior of its own. Code in the same
 * package reads those fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;

public class CustomTabItem extends View {
    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;
    
    public CustomTabItem(Context context) {
        this(context, null);
    }
    
    public CustomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTabItem);
        mText = a.getText(R.styleable.CustomTabItem_android_text);
        mIcon = a.getDrawable(R.styleable.CustomTabItem_android_icon);
        // 0 when the layout attribute is absent.
        mCustomLayout = a.getResourceId(R.styleable.CustomTabItem_android_layout, 0);
        // The TypedArray must be recycled once every value is read, because later reads from it
        // are not allowed.
        a.recycle();
    }
}
