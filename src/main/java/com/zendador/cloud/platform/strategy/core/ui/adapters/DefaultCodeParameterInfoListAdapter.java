/*
 * Lists the parameters of one code, each shown in a CodeParameterFormView. The value for row N is
 * the Nth comma-separated field of the code's value string. The parameter's style picks a numeric
 * or text input type.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

public class DefaultCodeParameterInfoListAdapter extends BaseListAdapter<CodeParameterInfoEntity> {

    /**
     * Holds the code whose comma-separated value string supplies the value for every row.
     */
    private CodeInfoEntity codeInfo;

    public DefaultCodeParameterInfoListAdapter(Context context, CodeInfoEntity codeInfo) {
        super(context);
        this.codeInfo = codeInfo;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        CodeParameterFormView itemView;

        if (convertView == null) {
            // Builds the form view in code rather than inflating a layout, and centers the name
            // and value only once, when the view is created.
            itemView = new CodeParameterFormView(getContext());
            convertView = itemView;

            itemView.setItemNameGravity(Gravity.CENTER);
            itemView.setItemValueGravity(Gravity.CENTER);
        } else {
            itemView = (CodeParameterFormView) convertView;
        }

        // Clears any click listener left on a recycled view.
        convertView.setOnClickListener(null);
        CodeParameterInfoEntity parameterInfo = getItem(position);
        String codeValue = codeInfo.value;

        itemView.setParameterInfo(parameterInfo);

        // Example: "10,abc" gives "10" at row 0, "abc" at row 1 and "" at row 2. String.split also
        // drops trailing empty fields, so "10," puts "" at row 1.
        String[] pValueArray = codeValue.split(",");
        String pValue = "";
        try {
            if (pValueArray.length > position) {
                pValue = pValueArray[position];
            }
        } catch (Exception e) {
            // ignore
        }
        itemView.setParameterValue(pValue);

        int style = parameterInfo.style;
        // Style 1 allows signed numbers and style 4 allows plain text. Other styles make no call,
        // so the view keeps whatever input type it already had.
        switch (style) {
            case 1: { // 数字
                itemView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
            break;

            case 4: { // 字符串
                itemView.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            break;

            default:
                break;
        }

        return convertView;
    }
}
