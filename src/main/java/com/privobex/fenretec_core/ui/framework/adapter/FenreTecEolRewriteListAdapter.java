/*
 * RecyclerView adapter for EOL orders available for rewriting, showing ECU type and model, VIN,
 * remaining rewrite count, package file name and validity date per row. Tapping a row hands its
 * order to an OnPackageItemClickListener; with no listener set, taps are ignored. The list is held
 * by reference, so changes need a notify call from the caller.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolOrderListEntity;

import java.util.List;

public class FenreTecEolRewriteListAdapter extends RecyclerView.Adapter<FenreTecEolRewriteListAdapter.ViewHolder> {
    private Context context;
    private List<EolOrderListEntity.ContentDTO> data;
    /**
     * Optional, and may be set or replaced at any time, since click handlers read the field when a
     * row is tapped.
     */
    private OnPackageItemClickListener listener;

    public FenreTecEolRewriteListAdapter(Context context, List<EolOrderListEntity.ContentDTO> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnPackageItemClickListener(OnPackageItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_eol_rewrite_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Values go straight into the labels; string concatenation turns a null field into the
        // text "null".
        EolOrderListEntity.ContentDTO contentDTO = data.get(position);
        holder.tv_item_ecu_type.setText("控制器类型: " + contentDTO.getEcuSeries());
        holder.tv_item_ecu_model.setText("型号: " + contentDTO.getEcuModel());
        holder.tv_item_vin.setText("VIN: " + contentDTO.getVin());
        holder.tv_item_rewrite_count.setText("可刷写次数: " + contentDTO.getApprovalRewriteTimes());
        holder.tv_item_rom.setText("刷写包: " + contentDTO.getFileName());
        holder.tv_item_rom_time.setText("有效期: " + contentDTO.getApprovalValidDate());

        // The row's order is captured when bound, and a new listener replaces the previous one on
        // each bind, so a recycled row reports its current order.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(contentDTO);
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so the adapter can be built before data arrives.
        return data == null ? 0 : data.size();
    }

    public interface OnPackageItemClickListener {
        void onClick(EolOrderListEntity.ContentDTO data);
    }

    /**
     * Holds the six labels, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_ecu_type;
        private TextView tv_item_ecu_model;
        private TextView tv_item_vin;
        private TextView tv_item_rewrite_count;
        private TextView tv_item_rom;
        private TextView tv_item_rom_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_ecu_type = (TextView) itemView.findViewById(R.id.tv_item_ecu_type);
            tv_item_ecu_model = (TextView) itemView.findViewById(R.id.tv_item_ecu_model);
            tv_item_vin = (TextView) itemView.findViewById(R.id.tv_item_vin);
            tv_item_rewrite_count = (TextView) itemView.findViewById(R.id.tv_item_rewrite_count);
            tv_item_rom = (TextView) itemView.findViewById(R.id.tv_item_rom);
            tv_item_rom_time = (TextView) itemView.findViewById(R.id.tv_item_rom_time);
        }
    }
}
