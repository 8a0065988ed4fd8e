/*
 * Shows one dynamic parameter as a drop-down choice plus an input field, and joins the two into
 * one value of the form choice_input. The stored value is split on "_": its first part preselects
 * the spinner and its second part fills the text field. Selecting an entry whose contentEn
 * SwitchValueConfig.isOff reports as off disables the field. getDynamicParameterInfo rebuilds the
 * value from the selected entry's value, adding an underscore and the verified input only while
 * the field is enabled. The views come from setupItemValueLayout, which must run before
 * setupItemValue.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

public class SwitchValueItemView extends DynamicParameterItemView {

    private CompatSpinner mItemValueSpinner;
    private EditText mItemValueEditText;

    /**
     * Value of the currently selected entry. It is set by the initial match or by the selection
     * listener and becomes the first part of the result.
     */
    private String mItemValueSpinnerValue;

    private TextInputLayout mItemValueInputLayout;

    public SwitchValueItemView(Context context) {
        super(context);
    }

    public SwitchValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupItemValueLayout(LinearLayout parent) {
        Context context = parent.getContext();

        mItemValueSpinner = createSpinner(context);
        mItemValueInputLayout = createTextInputLayout(context);
        mItemValueEditText = createEditText(context);

        mItemValueInputLayout.addView(mItemValueEditText);

        // The spinner sits in its own bordered layout and is added before the input, so the field
        // appears below it.
        LinearLayout spinnerLayout = createLayout(context);
        spinnerLayout.setBackgroundResource(R.drawable.shape_border_primary);
        spinnerLayout.addView(mItemValueSpinner);

        parent.addView(spinnerLayout);

        parent.addView(mItemValueInputLayout);
    }


    @Override
    protected void setupItemValue(final DynamicParameterInfoEntity dynamicParameterInfo) {

        // The spinner setup already enables or disables the text field, and setupItemValueInput
        // then fills it.
        setupItemValueSpinner(dynamicParameterInfo);
        setupItemValueInput(dynamicParameterInfo);
    }

    private void setupItemValueSpinner(final DynamicParameterInfoEntity dynamicParameterInfo) {
        // Takes the part before the underscore, such as "1" from "1_25". A value with no
        // underscore yields "", so the whole value is used for the lookup instead.
        String dynamicValue = getValue(dynamicParameterInfo.value, 0);
        if (Check.isEmpty(dynamicValue)) {
            dynamicValue = dynamicParameterInfo.value;
        }

        SimpleSpinnerAdapter<ContentEntity> adapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity data) {
                return data.content;
            }
        };
        mItemValueSpinner.setAdapter(adapter);
        adapter.setList(dynamicParameterInfo.content);

        mItemValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Object object = mItemValueSpinner.getSelectedItem();
                if (object instanceof ContentEntity) {

                    ContentEntity contentEntity = (ContentEntity) object;
                    String selectValue = contentEntity.value;
                    String selectContentEn = contentEntity.contentEn;

                    // An entry that isOff reports as off disables the input, so
                    // getDynamicParameterInfo then returns only this entry's value.
                    mItemValueEditText.setEnabled(!SwitchValueConfig.isOff(selectContentEn));
                    mItemValueSpinnerValue = selectValue;

                } else {

                    // Anything that is not a ContentEntity, including null, leaves an empty first
                    // part.
                    mItemValueSpinnerValue = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ProtocolPair contentEn = ItemStyleVerifyTools.getContentEnForValue(dynamicValue, dynamicParameterInfo.content);
        if (contentEn != null) {
            // On a match, the field state and spinner value are set here directly. The pair's
            // second element goes to isOff, and its first element is the position.
            mItemValueEditText.setEnabled(!SwitchValueConfig.isOff((String) contentEn.second));
            mItemValueSpinnerValue = dynamicValue;
            mItemValueSpinner.setSelection(((int) contentEn.first));
        } else {

            // Without a match the first entry is shown, and mItemValueSpinnerValue is left for the
            // listener to set.
            mItemValueSpinner.setSelection(0);
        }
    }

    private void setupItemValueInput(DynamicParameterInfoEntity dynamicParameterInfo) {
        // Fills the field from the part after the underscore, such as "25" from "1_25", or "" when
        // there is none.
        String dynamicValue = getValue(dynamicParameterInfo.value, 1);
        mItemValueEditText.setText(dynamicValue);

        String minValue = dynamicParameterInfo.minValue;
        String maxValue = dynamicParameterInfo.maxValue;

        // Unlike the plain text item, this hint always names both bounds, such as 0 and 100.
        String hint = getResources().getString(R.string.dynamic_test_label_input_range, minValue, maxValue);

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
                String originalValue = s.toString().trim();
                // Trimmed empty text only clears the error. Non-empty text is verified, and a
                // failure is shown as the field error.
                if (TextUtils.isEmpty(originalValue)) {

                    mItemValueInputLayout.setError(null);

                } else {

                    try {

                        verifyValue(originalValue);
                        dynamicParameterInfo.value = originalValue;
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
        // Starts from the selected entry's value. While the field is disabled that is the whole
        // result, for example "0".
        String originalValue = mItemValueSpinnerValue;
        if (mItemValueEditText.isEnabled()) {

            String inputValue = mItemValueEditText.getText().toString().trim();
            try {

                // Empty text is verified too, so a blank enabled field fails if verifyValue
                // rejects it; the error is then shown and rethrown.
                verifyValue(inputValue);
                if (mItemValueInputLayout.getError() != null) {

                    mItemValueInputLayout.setError(null);
                }
            } catch (ItemStyleVerifyTools.VerifyException e) {

                String error = e.getError();
                mItemValueInputLayout.setError(error);
                throw e;
            }

            // Joins the two parts, so "1" and "25" give "1_25", the form that getValue splits when
            // the view is set up again.
            originalValue = originalValue + "_" + inputValue;
        }


        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = originalValue;
        return dynamicParameterInfo;
    }


    private CompatSpinner createSpinner(Context context) {
        CompatSpinner spinner = new CompatSpinner(context);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36)));
        spinner.setDropDownHorizontalOffset(0);
        spinner.setDropDownVerticalOffset(dip2px(36));
        return spinner;
    }


    private TextInputLayout createTextInputLayout(Context context) {
        TextInputLayout textInputLayout = new TextInputLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin separates the input from the spinner above it.
        layoutParams.setMargins(0, mPaddingOrMargin, 0, 0);
        textInputLayout.setLayoutParams(layoutParams);
        return textInputLayout;
    }


    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
        editText.setLayoutParams(layoutParams);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        editText.setTextSize(14);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }

    // Returns the part at the given position of a "switch_input" value, or "" if absent
    private String getValue(String value, int position) {

        // Stays "" when value is null, has no underscore, or lacks the requested part.
        String result = "";
        if (value != null && value.contains("_")) {

            // split drops trailing empty parts, so "1_" gives only ["1"]. Asking for position 1
            // then falls into the catch and returns "".
            String[] split = value.split("_");
            try {

                result = split[position];
            } catch (Exception e) {
                result = "";
            }
        }

        return result;
    }
}
