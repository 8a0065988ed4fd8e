package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an OBD info form (id, name, value, unit). In check mode a row's tap ticks it (at most
 * maxItemNum rows when that is above 0) and the listener hears whether all rows are ticked; a keyword
 * narrows the rows shown to those whose id or name holds it.
 */
public class DefaultOBDInfoFormAdapter extends RecyclerView.Adapter<DefaultOBDInfoFormAdapter.Holder> {

    /** Told after each change of the ticks whether every row is ticked. */
    public interface SelectedStateListener {
        void onSelectedStateChanged(boolean isAllSelected);
    }

    private final List<ValueFormData> rawData = new ArrayList<>();
    private final List<ValueFormData> shown = new ArrayList<>();
    private int maxItemNum;
    private boolean dataForm;
    private boolean checkForm;
    private String keyword = "";
    private SelectedStateListener selectedStateListener;

    public void setData(List<ValueFormData> data) {
        setData(maxItemNum, data);
    }

    public void setData(int maxItemNum, List<ValueFormData> data) {
        this.maxItemNum = maxItemNum;
        rawData.clear();
        if (data != null) rawData.addAll(data);
        updateByKeyword(keyword);
    }

    public void setDataForm(boolean dataForm) {
        this.dataForm = dataForm;
        notifyDataSetChanged();
    }

    public void setCheckForm(boolean checkForm) {
        this.checkForm = checkForm;
        notifyDataSetChanged();
    }

    public void setSelectedStateListener(SelectedStateListener listener) {
        this.selectedStateListener = listener;
    }

    public void setAllSelectState(boolean isAllSelect) {
        int count = 0;
        for (ValueFormData item : rawData) {
            item.setSelected(isAllSelect && (maxItemNum <= 0 || count++ < maxItemNum));
        }
        notifyDataSetChanged();
        notifySelectedState();
    }

    public List<ValueFormData> getSelectedData() {
        List<ValueFormData> selected = new ArrayList<>();
        for (ValueFormData item : rawData) if (item.isSelected()) selected.add(item);
        return selected;
    }

    public void updateByKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword.trim();
        shown.clear();
        for (ValueFormData item : rawData) {
            if (this.keyword.isEmpty() || contains(item.getId()) || contains(item.getName())) shown.add(item);
        }
        notifyDataSetChanged();
    }

    private boolean contains(String text) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private void notifySelectedState() {
        if (selectedStateListener != null) selectedStateListener.onSelectedStateChanged(getSelectedData().size() == rawData.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_obd_info_form, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ValueFormData item = shown.get(position);
        holder.id.setText(item.getId());
        holder.name.setText(item.getName());
        holder.value.setText(item.getValue());
        holder.unit.setText(item.getUnit());
        holder.check.setVisibility(checkForm ? View.VISIBLE : View.GONE);
        holder.value.setVisibility(checkForm ? View.GONE : View.VISIBLE);
        holder.unit.setVisibility(dataForm && !checkForm ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isSelected());
        holder.itemView.setOnClickListener(checkForm ? v -> {
            boolean select = !item.isSelected();
            if (select && maxItemNum > 0 && getSelectedData().size() >= maxItemNum) return;
            item.setSelected(select);
            notifyItemChanged(holder.getAdapterPosition());
            notifySelectedState();
        } : null);
        holder.check.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView id, name, value, unit;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.cb_select);
            id = view.findViewById(R.id.tv_id);
            name = view.findViewById(R.id.tv_name);
            value = view.findViewById(R.id.tv_value);
            unit = view.findViewById(R.id.tv_unit);
        }
    }
}
