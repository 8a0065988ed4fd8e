/*
 * Binds rows of code info entries for a list view, laying out each row according to the ECU style
 * stored in preference settings. A row has one of two layouts. Bosch and Delphi rows show a single
 * value form. DENSO rows show a write-count form and a grid of parameter entries, which gets its
 * own nested adapter. The parameter info list handed to setList is shared by every row. bindView
 * reads it on each bind, so it must be set before rows are shown.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

import java.util.ArrayList;
import java.util.List;

public class DefaultQrIqaCodeInfoListAdapter extends BaseListAdapter<CodeInfoEntity> {
    private List<CodeParameterInfoEntity> parameterInfos;
    /**
     * Read from preferences once, when the adapter is constructed, so a later change of target ECU
     * is seen only by a new adapter.
     */
    private EcuStyle ecuStyle = EcuStyle.parseStyle(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuStyle());
    private Context context;

    public DefaultQrIqaCodeInfoListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Null arguments become empty lists. When a different parameter list arrives, the list held
     * before is cleared first. The new list is then kept without copying, and the entries are
     * passed on to the base adapter.
     */
    public void setList(@Nullable List<CodeInfoEntity> newDatas, @Nullable List<CodeParameterInfoEntity> parameterInfos) {
        if (newDatas == null)
            newDatas = new ArrayList<>();

        if (parameterInfos == null)
            parameterInfos = new ArrayList<>();

        if (this.parameterInfos != null && this.parameterInfos != parameterInfos) {
            this.parameterInfos.clear();
        } else {
            this.parameterInfos = new ArrayList<>();
        }
        this.parameterInfos = parameterInfos;
        super.setList(newDatas);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled views are reused as they are. Because of this, each branch below sets the
            // visibility of all three views it switches.
            view = getInflater().inflate(R.layout.adapter_default_qr_iqa_code_info, null);
        }

        TextView itemCodeInfoTitle = parseView(view, R.id.code_info_title);
        CodeParameterFormView itemCodeInfoValue = parseView(view, R.id.code_info_value_formView);
        StaticGridView itemCodeParameterItems = parseView(view, R.id.code_parameter_items_gridView);
        CodeParameterFormView itemCodeInfoWriteNumber = parseView(view, R.id.code_info_write_number_formView);

        CodeInfoEntity item = getItem(i);
        itemCodeInfoTitle.setText(item.cylinder);
        if ((ecuStyle == EcuStyle.Bosch) || (ecuStyle == EcuStyle.Delphi)) {
            itemCodeInfoValue.setVisibility(View.VISIBLE);
            itemCodeParameterItems.setVisibility(View.GONE);
            itemCodeInfoWriteNumber.setVisibility(View.GONE);

            itemCodeInfoValue.setItemNameVisibility(View.GONE);
            itemCodeInfoValue.setItemValue(item.value);
            // Only the first parameter info is applied to the single value form, and only when the
            // list is not empty.
            if (!Check.isEmpty(parameterInfos)) {
                itemCodeInfoValue.setParameterInfo(parameterInfos.get(0));
            }
        } else if(ecuStyle == EcuStyle.DENSO){
            itemCodeInfoValue.setVisibility(View.GONE);
            itemCodeParameterItems.setVisibility(View.VISIBLE);
            itemCodeInfoWriteNumber.setVisibility(View.VISIBLE);

            itemCodeInfoWriteNumber.setItemName(context.getResources().getString(R.string.qr_qia_info_write_time));
            itemCodeInfoWriteNumber.setWriteNumber(item.writeNum);
            // A fresh nested adapter is built on every bind. It is given the row's entry together
            // with the shared parameter list.
            DefaultCodeParameterInfoListAdapter adapter = new DefaultCodeParameterInfoListAdapter(getContext(), item);
            itemCodeParameterItems.setAdapter(adapter);
            adapter.setList(parameterInfos);
        }
        // A style other than the three handled ones changes no visibility, so the views keep their
        // state from the layout or an earlier binding.
        return view;
    }
}
