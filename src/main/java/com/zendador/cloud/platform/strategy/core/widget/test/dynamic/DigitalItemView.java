/*
 * Provides the numeric-input form of a dynamic parameter item, a text field inside a
 * TextInputLayout. The base class calls setupItemValueLayout to create the fields, and
 * setupItemValue then fills them, so that order is required. Each edit is checked with
 * verifyValue. A valid value is written at once into the parameter entity, and a failing one shows
 * its error on the layout. getDynamicParameterInfo checks the current text again and throws when
 * it fails.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

public class DigitalItemView extends DynamicParameterItemView {

    public DigitalItemView(@NonNull Context context) {
        super(context);
    }

    public DigitalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitalItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Package-private and null until setupItemValueLayout runs.
     */
    EditText mItemValueEditText;
    TextInputLayout mItemValueInputLayout;

    @Override
    protected void setupItemValueLayout(LinearLayout root) {
        Context context = root.getContext();
        mItemValueInputLayout = createTextInputLayout(context);
        mItemValueEditText = createEditText(context);

        mItemValueInputLayout.addView(mItemValueEditText);
        root.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        // A final copy, so the TextWatcher below can write accepted values back into the same
        // entity.
        final DynamicParameterInfoEntity dynamicParameter = dynamicParameterInfo;

        String value = dynamicParameterInfo.value;
        mItemValueEditText.setText(value);
        Resources resources = getResources();
        // The hint shows the allowed range built from the entity's minValue and maxValue. The
        // floating hint is turned off, so this text shows only inside the empty field.
        String hint = resources.getString(R.string.dynamic_test_label_input_range,
                dynamicParameterInfo.minValue,
                dynamicParameterInfo.maxValue);
        mItemValueEditText.setHint(hint);

        mItemValueInputLayout.setHintEnabled(false);
        mItemValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the error but does not clear dynamicParameter.value, which
                // keeps the last valid entry. Invalid text shows the error and also leaves the
                // stored value unchanged.
                String current = s.toString().trim();
                if(TextUtils.isEmpty(current)){
                    mItemValueInputLayout.setError(null);
                }else {
                    try {
                        verifyValue(current);
                        dynamicParameter.value = current;
                        // The error is cleared only when one is showing, which avoids needless
                        // layout updates.
                        if(mItemValueInputLayout.getError() != null){
                            mItemValueInputLayout.setError(null);
                        }
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        String error = e.getError();
                        mItemValueInputLayout.setError(error);
                    }
                }
            }
        });
    }

    @Override
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException {
        String value = mItemValueEditText.getText().toString().trim();
        try {
            verifyValue(value);
            if(mItemValueInputLayout.getError() != null){
                mItemValueInputLayout.setError(null);
            }
        } catch (ItemStyleVerifyTools.VerifyException e) {
            String error = e.getError();
            mItemValueInputLayout.setError(error);
            // rethrow to the caller
            throw e;
        }

        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = value;
        return dynamicParameterInfo;
    }

    private TextInputLayout createTextInputLayout(Context context){
        TextInputLayout layout = new TextInputLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        return layout;
    }

    private EditText createEditText(Context context){
        EditText editText = new EditText(context);
        int height = dip2px(36);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        editText.setLayoutParams(params);
        // Allows signed decimal input, such as -12.5, from the keyboard. Range limits are still
        // enforced only by verifyValue.
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_SIGNED | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        // Horizontal padding uses the base class's shared spacing value, and vertical padding is
        // zero to fit the fixed 36dp height.
        editText.setPadding(mPaddingOrMargin,0,mPaddingOrMargin,0);
        editText.setTextSize(14.0F);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }
}
