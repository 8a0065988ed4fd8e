package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * The rows of a variance check's items (the box's information, a code's freeze frame or environment
 * values): name, value and the checker's remark; tapping a row edits its remark, and the listener
 * is told of the change.
 */
public class DefaultVarianceDtcFrameInfoAdapter extends BaseListAdapter<VarianceInfoBaseEntity> {

    private OnVarianceUpdateListener updateListener;

    public DefaultVarianceDtcFrameInfoAdapter(Context context) {
        super(context);
    }

    public void setUpdateListener(OnVarianceUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : getInflater().inflate(R.layout.item_variance_info, parent, false);
        VarianceInfoBaseEntity item = getItem(position);
        ((TextView) row.findViewById(R.id.variance_item_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.variance_item_value)).setText(item.getValue());
        ((TextView) row.findViewById(R.id.variance_item_remark)).setText(item.getRemark());
        row.setOnClickListener(v -> editRemark(item));
        return row;
    }

    protected void editRemark(VarianceInfoBaseEntity item) {
        EditText input = new EditText(getContext());
        input.setText(item.getRemark());
        new AlertDialog.Builder(getContext())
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
