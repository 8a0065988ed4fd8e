/*
 * Shows one dynamic parameter as a single-line text field and checks what is typed.
 * setupItemValueLayout builds a TextInputLayout around an EditText and adds it to the given
 * parent. setupItemValue relies on those two fields, so it must run after that. It fills in the
 * current value and a length hint, and attaches a watcher that checks each edit.
 * getDynamicParameterInfo checks the final text again and returns the superclass entity with the
 * trimmed text as its value.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

public class StringItemView extends DynamicParameterItemView {

    /**
     * Both views are created in setupItemValueLayout and are null until then.
     */
    EditText mItemValueEditText;
    TextInputLayout mItemValueInputLayout;

    public StringItemView(Context context) {
        super(context);
    }

    public StringItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setupItemValueLayout(LinearLayout parent) {
        Context context = parent.getContext();
        mItemValueInputLayout = createTextInputLayout(context);
        mItemValueEditText = createEditText(context);

        mItemValueInputLayout.addView(mItemValueEditText);
        parent.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(final DynamicParameterInfoEntity dynamicParameterInfo) {
        String dynamicValue = dynamicParameterInfo.value;

        mItemValueEditText.setText(dynamicValue);
        // When min and max are equal strings, a single-length hint is built; for example, "8" and
        // "8" give the one-argument message with 8. Otherwise the range message takes both, such
        // as 4 and 16.
        String hint = dynamicParameterInfo.minValue.equals(dynamicParameterInfo.maxValue)
                ? getResources().getString(R.string.dynamic_test_label_input_length, dynamicParameterInfo.minValue)
                : getResources().getString(R.string.dynamic_test_label_input_length_range, dynamicParameterInfo.minValue, dynamicParameterInfo.maxValue);
        mItemValueEditText.setHint(hint);
        // The hint stays on the EditText itself, and the TextInputLayout's floating label is
        // turned off.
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
                String originalValue = s.toString().trim();
                // Trimmed empty text only clears any error and leaves the entity's value
                // unchanged; only non-empty text is verified.
                if (TextUtils.isEmpty(originalValue)) {

                    mItemValueInputLayout.setError(null);

                } else {

                    try {

                        // verifyValue throws VerifyException on rejected text. On that path the
                        // value is not stored, and the exception's message is shown as the field
                        // error.
                        verifyValue(originalValue);
                        dynamicParameterInfo.value = originalValue;
                        // The error is cleared only once a previously rejected text becomes valid.
                        if (mItemValueInputLayout.getError() != null) {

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
        // Unlike the watcher, this path also verifies empty text, so verifyValue decides whether a
        // blank field passes.
        String originalValue = mItemValueEditText.getText().toString().trim();
        try {

            verifyValue(originalValue);
            if (mItemValueInputLayout.getError() != null) {

                mItemValueInputLayout.setError(null);
            }
        } catch (ItemStyleVerifyTools.VerifyException e) {

            String error = e.getError();
            mItemValueInputLayout.setError(error);
            // The error is shown on the field and also rethrown, so the caller gets no entity when
            // the text fails.
            throw e;
        }

        // Only the value of the superclass entity is replaced, with the trimmed text.
        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = originalValue;
        return dynamicParameterInfo;
    }

    private TextInputLayout createTextInputLayout(Context context) {
        TextInputLayout textInputLayout = new TextInputLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textInputLayout.setLayoutParams(layoutParams);
        return textInputLayout;
    }


    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        // The field takes full width and a fixed height of 36 passed through dip2px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
        editText.setLayoutParams(layoutParams);
        // Text input with the capital-characters flag, so keyboards that honour it start in
        // capitals.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        editText.setTextSize(14);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }

}
