/*
 * Shows a list of monitored CAN frames, one row per CanMonitorInfoEntity, with time, CAN id and
 * data text. Rows are colored by the frame's direction field, and the list grows through addAll
 * and empties through clear. Both of these change the base list, then call notifyDataSetChanged so
 * the view redraws.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;

import java.util.List;

public class DefaultCanDataRawListAdapter extends BaseListAdapter<CanMonitorInfoEntity> {

    public DefaultCanDataRawListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflates with a null parent only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_default_can_data_raw, null);
        }

        // Builds a new holder on every bind, so the three view lookups run again for each row.
        new DefaultHolder(convertView).bind(getItem(position));
        return convertView;
    }

    /** Appends the rows after those shown. */
    public void addAll(List<CanMonitorInfoEntity> list) {
        getList().addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list and redraws, leaving a list with no rows.
     */
    public void clear() {
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the three text views once, then writes color and text into them on each bind.
     */
    public static class DefaultHolder extends BaseViewHolder<CanMonitorInfoEntity> {

        public final AutoFitTextView timeTextView;
        public final AutoFitTextView canIdTextView;
        public final AutoFitTextView canDataTextView;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            this.timeTextView = itemView.findViewById(R.id.time_textView);
            this.canIdTextView = itemView.findViewById(R.id.can_id_textView);
            this.canDataTextView = itemView.findViewById(R.id.can_data_textView);
        }

        @Override
        public void bind(CanMonitorInfoEntity data) {
            // A null entry leaves the row as it was, including any text left over from a recycled
            // row.
            if (data == null) {
                return;
            }

            // Grey is the default color; type "Tx" or "tx" gives the green-blue color, "Rx" gives
            // pink, and any other value, including null, stays grey.
            String rgba = "#535353";
            if ("Tx".equalsIgnoreCase(data.type)) {
                rgba = "#009688";
            } else if ("Rx".equalsIgnoreCase(data.type)) {
                rgba = "#ff4081";
            }

            // All three columns share one color, so a row reads as a single sent or received
            // frame.
            timeTextView.setTextColor(Color.parseColor(rgba));
            canIdTextView.setTextColor(Color.parseColor(rgba));
            canDataTextView.setTextColor(Color.parseColor(rgba));

            timeTextView.setText(data.time);
            canIdTextView.setText(data.canId);
            canDataTextView.setText(data.data);
        }
    }
}
