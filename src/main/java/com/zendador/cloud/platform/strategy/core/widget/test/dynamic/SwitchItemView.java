/*
 * Shows one dynamic parameter as a drop-down of choices and writes the chosen entry's value back
 * into the parameter entity. setupItemValueLayout wraps a CompatSpinner in a bordered layout.
 * setupItemValue needs that spinner, so it must run afterwards. It fills the spinner from the
 * entity's content list, listens for selections and preselects the entry that matches the entity's
 * current value.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

public class SwitchItemView extends DynamicParameterItemView {

    /**
     * Created in setupItemValueLayout and read by setupItemValue and its selection listener.
     */
    private CompatSpinner mItemValueSpinner;

    public SwitchItemView(Context context) {
        super(context);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setupItemValueLayout(LinearLayout parent) {
        Context context = parent.getContext();
        LinearLayout spinnerLayout = createLayout(context);
        spinnerLayout.setBackgroundResource(R.drawable.shape_border_primary);

        mItemValueSpinner = createSpinner(context);

        spinnerLayout.addView(mItemValueSpinner);
        parent.addView(spinnerLayout);
    }

    @Override
    protected void setupItemValue(final DynamicParameterInfoEntity dynamicParameterInfo) {
        String dynamicValue = dynamicParameterInfo.value;

        SimpleSpinnerAdapter<ContentEntity> adapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity data) {
                // Each row shows the entry's content text, while the listener stores the entry's
                // value field.
                return data.content;
            }
        };
        mItemValueSpinner.setAdapter(adapter);
        adapter.setList(dynamicParameterInfo.content);

        mItemValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Object object = mItemValueSpinner.getSelectedItem();
                // The check skips anything that is not a ContentEntity, including null, and leaves
                // the value untouched.
                if (object instanceof ContentEntity) {

                    // Writes into the same entity passed to setupItemValue, so a selection updates
                    // that object directly.
                    dynamicParameterInfo.value = ((ContentEntity)object).value;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Looks up the entry that matches the current value and uses the pair's first element as
        // the spinner position. With no match the first entry is selected, so a value absent from
        // the list shows position 0.
        ProtocolPair contentEn = ItemStyleVerifyTools.getContentEnForValue(dynamicValue, dynamicParameterInfo.content);
        int selectPosition = contentEn == null ? 0 : (int) contentEn.first;
        mItemValueSpinner.setSelection(selectPosition);
    }


    private CompatSpinner createSpinner(Context context) {
        CompatSpinner spinner = new CompatSpinner(context);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36)));
        spinner.setDropDownHorizontalOffset(0);
        // The vertical offset equals the spinner's own height of 36 through dip2px.
        spinner.setDropDownVerticalOffset(dip2px(36));
        return spinner;
    }
}
