package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A form row with a name and an input; a required row refuses an empty input. */
public class FormInputItemView extends LinearLayout {

    /** Told the value typed for an item. */
    public interface OnInputListener<T> {
        void onInput(T item, String value);
    }

    /** A required field was left empty. */
    public static class RequiredFieldsException extends Exception {
        public RequiredFieldsException(String fieldName) {
            super(fieldName);
        }
    }

    private final TextView itemName;
    private final EditText itemValue;
    private boolean required;

    public FormInputItemView(Context context) {
        this(context, null);
    }

    public FormInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        itemName = new TextView(context);
        itemValue = new EditText(context);
        addView(itemName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(itemValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    public void setItemName(CharSequence name) { itemName.setText(name); }

    public void setRequired(boolean required) { this.required = required; }

    public EditText getTextView() { return itemValue; }

    /** The input; a required empty one throws, naming the field. */
    public String getInputValue() throws RequiredFieldsException {
        String value = itemValue.getText().toString();
        if (required && TextUtils.isEmpty(value)) throw new RequiredFieldsException(String.valueOf(itemName.getText()));
        return value;
    }
}
