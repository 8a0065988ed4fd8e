/*
 * Shows code information in a ListView backed by an adapter that the holder creates itself.
 * Callers push data through setList, which hands both the code entries and their parameter
 * descriptions to that adapter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultQrIqaCodeInfoListAdapter;

import java.util.List;

public class DefaultQrIqaCodeInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_qr_iqa_info;

    private DefaultQrIqaCodeInfoListAdapter listAdapter;
    private ListView listView;

    public DefaultQrIqaCodeInfoViewHolder(Context context, View view) {
        super(view);

        this.listView = view.findViewById(R.id.qr_iqa_ListView);
        // Built with the context passed to the constructor and attached at once, so setList works
        // any time after construction.
        listAdapter = new DefaultQrIqaCodeInfoListAdapter(context);
        this.listView.setAdapter(listAdapter);
    }

    public void setList(List<CodeInfoEntity> list, List<CodeParameterInfoEntity> codeParameterInfoEntityList) {
        listAdapter.setList(list, codeParameterInfoEntityList);
    }

    public ListView getListView() {
        return listView;
    }
}
