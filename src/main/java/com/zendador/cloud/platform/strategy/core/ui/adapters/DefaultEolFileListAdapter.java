package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;

import java.util.ArrayList;
import java.util.List;

/** The EOL files offered for a rewrite: name and ECU model; a tap picks the file. */
public class DefaultEolFileListAdapter extends RecyclerView.Adapter<DefaultEolFileListAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(EolFileEntity entity);
    }

    protected final List<EolFileEntity> items = new ArrayList<>();
    protected final OnItemClickListener listener;

    public DefaultEolFileListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows these files in place of the ones shown. */
    public void set(List<EolFileEntity> files) {
        items.clear();
        if (files != null) items.addAll(files);
        notifyDataSetChanged();
    }

    public EolFileEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_eol_file, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EolFileEntity entity = items.get(position);
        holder.name.setText(entity.getFileName());
        holder.ecuModel.setText(entity.getEcuModel());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(entity);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView ecuModel;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.eol_file_name);
            ecuModel = itemView.findViewById(R.id.eol_file_ecu_model);
        }
    }
}
