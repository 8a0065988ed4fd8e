/*
 * Shows one row per DTC option bean with its option text, DTC style and status, and colours the
 * status text by its value. The colour is set on every bind, including a reset to the layout
 * colour, because recycled rows would otherwise keep the colour from their earlier bean.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.bean.OneKeyDtcStatusBean;

import java.util.List;

public class FenreTecOneKeyDtcOptionAdapter extends RecyclerView.Adapter<FenreTecOneKeyDtcOptionAdapter.ViewHolder> {
    /**
     * Both fields are public and held by reference; nothing in this class notifies the adapter, so
     * a caller that changes the list has to do it.
     */
    public Context context;
    public List<OneKeyDtcStatusBean> data;

    public FenreTecOneKeyDtcOptionAdapter(Context context, List<OneKeyDtcStatusBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public FenreTecOneKeyDtcOptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_one_key_dtc_option, parent, false);
        return new FenreTecOneKeyDtcOptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FenreTecOneKeyDtcOptionAdapter.ViewHolder holder, int position) {
        OneKeyDtcStatusBean item = data.get(position);
        holder.tv_dtc_option.setText(item.option);
        holder.tv_dtc_style.setText(item.dtcStyle);
        // status is both the shown text and the switch key below, so it must be non-null:
        // switching on a null String throws NullPointerException.
        holder.tv_dtc_status.setText(item.status);
        // Only these four exact strings change the colour. Any other status shows the view's
        // original text colour from the layout.
        switch (item.status) {
            // The two in-progress states share one colour.
            case "读取中":
                holder.tv_dtc_status.setTextColor(Color.parseColor("#F69F2E"));
                break;
            case "清除中":
                holder.tv_dtc_status.setTextColor(Color.parseColor("#F69F2E"));
                break;
            case "已完成":
                holder.tv_dtc_status.setTextColor(Color.parseColor("#95C848"));
                break;
            case "失败":
                holder.tv_dtc_status.setTextColor(Color.parseColor("#E23E52"));
                break;
            default:
                // Restores the colours captured when the holder was created, e.g. a row that
                // showed a failed status and is rebound with an unknown status returns to the
                // layout colour.
                holder.tv_dtc_status.setTextColor(holder.defaultStatusColors);
                break;
        }
    }

    @Override
    public int getItemCount() {
        //解决数据为空的问题
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_dtc_option;
        private TextView tv_dtc_style;
        private TextView tv_dtc_status;
        /**
         * A ColorStateList rather than one colour, so state variants from the layout are restored
         * too.
         */
        private final ColorStateList defaultStatusColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_dtc_option = itemView.findViewById(R.id.tv_dtc_option);
            tv_dtc_style = itemView.findViewById(R.id.tv_dtc_style);
            tv_dtc_status = itemView.findViewById(R.id.tv_dtc_status);
            // Read in the constructor, before any bind has called setTextColor, so it holds the
            // layout's own colours.
            defaultStatusColors = tv_dtc_status.getTextColors();
        }
    }
}
