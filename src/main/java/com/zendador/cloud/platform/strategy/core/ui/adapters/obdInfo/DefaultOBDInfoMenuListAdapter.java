package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoMenuListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The OBD info menu as tabs: the tapped entry is selected and handed to the listener.
 */
public class DefaultOBDInfoMenuListAdapter extends RecyclerView.Adapter<DefaultOBDInfoMenuListViewHolder> {

    public interface OnMenuClickListener {
        void onMenuClick(OBDInfoMenuInfo info);
    }

    private final List<OBDInfoMenuInfo> menus = new ArrayList<>();
    private String selectedId;
    private final OnMenuClickListener listener;

    public DefaultOBDInfoMenuListAdapter(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<OBDInfoMenuInfo> list) {
        menus.clear();
        if (list != null) menus.addAll(list);
        notifyDataSetChanged();
    }

    public List<OBDInfoMenuInfo> getData() {
        return menus;
    }

    public void setSelected(OBDInfoMenuInfo info) {
        selectedId = info == null ? null : info.getId();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DefaultOBDInfoMenuListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultOBDInfoMenuListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_obd_info_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultOBDInfoMenuListViewHolder holder, int position) {
        OBDInfoMenuInfo info = menus.get(position);
        holder.setName(info.getName());
        holder.setSelected(info.getId() != null && info.getId().equals(selectedId));
        holder.setOnClickListener(v -> {
            if (listener != null) listener.onMenuClick(info);
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }
}
