/*
 * Binds a list of EOL rewrite package entities to rows showing ECU series, model, VIN, allowed
 * rewrite count, package file name and validity date. A click on any row goes to the optional
 * OnPackageItemClickListener with that row's entity. setDeleteMode shows or hides a checkbox on
 * every row and rebinds. In delete mode each checkbox writes its state into the entity's selected
 * flag, so the selection lives in the data list itself and callers read it from there.
 */
package com.privobex.fenretec_core.ui.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.api.domain.EolRewritePackageDetailEntity;

import java.util.List;

public class FenreTecEolRewritePackageAdapter extends RecyclerView.Adapter<FenreTecEolRewritePackageAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; a null list shows zero rows through getItemCount.
     */
    private List<EolRewritePackageDetailEntity> data;
    private OnPackageItemClickListener listener;
    /**
     * Public, so it can be written directly, but only setDeleteMode also rebinds; a direct write
     * shows only as rows happen to be rebound.
     */
    public boolean isDeleteMode = false;

    public FenreTecEolRewritePackageAdapter(Context context, List<EolRewritePackageDetailEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnPackageItemClickListener(OnPackageItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FenreTecEolRewritePackageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_eol_rewrite_list, parent, false);
        return new ViewHolder(view);
    }

    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        // A full rebind is needed because every visible row must show or hide its checkbox at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FenreTecEolRewritePackageAdapter.ViewHolder holder, final int tempPosition) {
        final EolRewritePackageDetailEntity item = data.get(tempPosition);
        holder.tv_item_ecu_type.setText("控制器类型: " + item.getEcuSeries());
        holder.tv_item_ecu_model.setText("型号: " + item.getEcuModel());
        holder.tv_item_vin.setText("VIN: " + item.getVin());
        holder.tv_item_rewrite_count.setText("可刷写次数: " + item.getApprovalRewriteTimes());
        // The package name comes from the license's EOL file when both the license and the file
        // exist; otherwise it falls back to the entity's own file name, e.g. a row with no license
        // shows getFileName().
        if (item.getLicense() != null && item.getLicense().getEolFile() != null) {
            holder.tv_item_rom.setText("刷写包: " + item.getLicense().getEolFile().getFileName());
        }else {
            holder.tv_item_rom.setText("刷写包: " + item.getFileName());
        }
        holder.tv_item_rom_time.setText("有效期: " + item.getApprovalValidDate());

        // A new listener is set on each bind so a recycled row reports the entity it now shows;
        // listener is read at click time, so registering it after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item);
            }
        });

        //是否是删除模式
        if (isDeleteMode) {
            // The old listener is removed first so that setChecked below, on a recycled view, does
            // not fire the previous binding's listener and write this state into another entity.
            holder.cb_item_selected.setOnCheckedChangeListener(null);
            holder.cb_item_selected.setVisibility(View.VISIBLE);
            holder.cb_item_selected.setChecked(item.isSelected());
            holder.cb_item_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    data.get(tempPosition).setSelected(isChecked);
                }
            });
        } else {
            // The entities' selected flags are not cleared here, so going back into delete mode
            // shows the earlier selection.
            holder.cb_item_selected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        //解决数据为空的问题
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row views once per inflated row so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_ecu_type;
        private TextView tv_item_ecu_model;
        private TextView tv_item_vin;
        private TextView tv_item_rewrite_count;
        private TextView tv_item_rom;
        private TextView tv_item_rom_time;
        private CheckBox cb_item_selected;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_ecu_type = itemView.findViewById(R.id.tv_item_ecu_type);
            tv_item_ecu_model = itemView.findViewById(R.id.tv_item_ecu_model);
            tv_item_vin = itemView.findViewById(R.id.tv_item_vin);
            tv_item_rewrite_count = itemView.findViewById(R.id.tv_item_rewrite_count);
            tv_item_rom = itemView.findViewById(R.id.tv_item_rom);
            tv_item_rom_time = itemView.findViewById(R.id.tv_item_rom_time);
            cb_item_selected = itemView.findViewById(R.id.cb_item_selected);
        }
    }

    public interface OnPackageItemClickListener {

        void onClick(EolRewritePackageDetailEntity item);
    }
}
