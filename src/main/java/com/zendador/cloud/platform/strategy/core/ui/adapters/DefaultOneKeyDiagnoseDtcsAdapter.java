package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

/** The fault codes of one assembly of a one-key read, one "code:content" row each. */
public class DefaultOneKeyDiagnoseDtcsAdapter extends BaseAdapter {

    protected final List<DtcInfoEntity> dtcInfos = new ArrayList<>();

    public void setDtInfos(List<DtcInfoEntity> infos) {
        dtcInfos.clear();
        if (infos != null) dtcInfos.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtcInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return dtcInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_dtc_info, null);
        }
        DtcInfoEntity dtc = dtcInfos.get(position);
        ((TextView) convertView.findViewById(R.id.dtc_item_name)).setText(dtc.code + ":" + dtc.content);
        return convertView;
    }
}
