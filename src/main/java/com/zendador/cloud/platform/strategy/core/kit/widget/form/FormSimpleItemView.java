package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A form row: a name cell and a value cell side by side, each with its colours, gravity and weight. */
public class FormSimpleItemView extends LinearLayout {

    private final TextView itemName, itemValue;

    public FormSimpleItemView(Context context) {
        this(context, null);
    }

    public FormSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        itemName = cell(context);
        itemValue = cell(context);
        addView(itemName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(itemValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView cell(Context context) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF212121);
        return view;
    }

    public TextView getItemNameView() { return itemName; }

    public TextView getItemValueView() { return itemValue; }

    public void setItemName(int resId) { itemName.setText(resId); }

    public void setItemName(CharSequence text) { itemName.setText(text); }

    public void setItemValue(int resId) { itemValue.setText(resId); }

    public void setItemValue(CharSequence text) { itemValue.setText(text); }

    /** The colour resource of the name's text. */
    public void setItemNameColor(int colorRes) { itemName.setTextColor(getResources().getColor(colorRes)); }

    public void setItemValueColor(int colorRes) { itemValue.setTextColor(getResources().getColor(colorRes)); }

    public void setItemNameBackgroundColor(int colorRes) { itemName.setBackgroundColor(getResources().getColor(colorRes)); }

    public void setItemValueBackgroundColor(int colorRes) { itemValue.setBackgroundColor(getResources().getColor(colorRes)); }

    public void setItemNameGravity(int gravity) { itemName.setGravity(gravity); }

    public void setItemValueGravity(int gravity) { itemValue.setGravity(gravity); }

    public void setItemNameWeight(float weight) { ((LayoutParams) itemName.getLayoutParams()).weight = weight; requestLayout(); }

    public void setItemValueWeight(float weight) { ((LayoutParams) itemValue.getLayoutParams()).weight = weight; requestLayout(); }
}
