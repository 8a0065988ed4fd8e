package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a variance check's items (the box's information, a code's freeze frame or environment
 * values): name, value and the checker's remark; tapping a row edits its remark, and the listener
 * is told of the change.
 */
public class DefaultVarianceDtcFrameInfoAdapter extends BaseAdapter {

    private final Context context;
    private List<VarianceInfoBaseEntity> list = new ArrayList<>();
    private OnVarianceUpdateListener updateListener;

    public DefaultVarianceDtcFrameInfoAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<VarianceInfoBaseEntity> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setUpdateListener(OnVarianceUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VarianceInfoBaseEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_variance_info, parent, false);
        VarianceInfoBaseEntity item = getItem(position);
        ((TextView) row.findViewById(R.id.variance_item_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.variance_item_value)).setText(item.getValue());
        ((TextView) row.findViewById(R.id.variance_item_remark)).setText(item.getRemark());
        row.setOnClickListener(v -> editRemark(item));
        return row;
    }

    protected void editRemark(VarianceInfoBaseEntity item) {
        EditText input = new EditText(context);
        input.setText(item.getRemark());
        new AlertDialog.Builder(context)
                .setTitle(item.getName())
                .setView(input)
                .setPositiveButton(R.string.variance_label_remark_confirm, (dialog, which) -> {
                    item.setRemark(input.getText().toString());
                    notifyDataSetChanged();
                    if (updateListener != null) updateListener.onUpdate(item);
                })
                .setNegativeButton(R.string.variance_label_remark_cancel, null)
                .show();
    }
}
