package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;

/**
 * A code's input row: the parameter's name beside the value typed for it (read back by
 * ListViewDataParserTools through getTextView()); the write count row shows its count, not editable.
 */
public class CodeParameterFormView extends LinearLayout {

    private final TextView itemName;
    private final EditText itemValue;
    private CodeParameterInfoEntity parameterInfo;

    public CodeParameterFormView(Context context) {
        this(context, null);
    }

    public CodeParameterFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        itemName = new TextView(context);
        itemName.setTextColor(0xFF212121);
        itemValue = new EditText(context);
        addView(itemName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(itemValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    public EditText getTextView() { return itemValue; }

    /** The parameter this row edits: its name is the row's name. */
    public void setParameterInfo(CodeParameterInfoEntity parameterInfo) {
        this.parameterInfo = parameterInfo;
        itemName.setText(parameterInfo != null ? parameterInfo.name : null);
    }

    public void setParameterValue(String value) { itemValue.setText(value); }

    public void setItemName(CharSequence name) { itemName.setText(name); }

    public void setItemValue(CharSequence value) { itemValue.setText(value); }

    public void setItemNameVisibility(int visibility) { itemName.setVisibility(visibility); }

    public void setItemNameGravity(int gravity) { itemName.setGravity(gravity); }

    public void setItemValueGravity(int gravity) { itemValue.setGravity(gravity); }

    public void setInputType(int type) { itemValue.setInputType(type); }

    /** The times the code was written: shown, not edited. */
    public void setWriteNumber(String writeNumber) {
        itemValue.setText(writeNumber);
        itemValue.setEnabled(false);
    }
}
