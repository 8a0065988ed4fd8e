/*
 * Shows a list of DPF conditions in a RecyclerView, one row per entry with the message text and a
 * check or cross image. setData replaces the list and redraws everything. The context saved in
 * onCreateViewHolder is later used by onBindViewHolder to load the images.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultDpfConditionAdapter extends RecyclerView.Adapter<DefaultDpfConditionAdapter.ViewHolder> {

    /**
     * Public and replaced by reference in setData, so outside code that edits it changes what
     * getItemCount and binding see.
     */
    public List<DpfConditionEntity> data = new ArrayList<>();
    protected Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder; RecyclerView always creates a holder before it binds one, so
        // this is set by the time it is read.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dpf_condition, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void setData(List<DpfConditionEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Marks each bound holder as not recyclable, so RecyclerView will not reuse it for another
        // position.
        holder.setIsRecyclable(false);
        DpfConditionEntity entity = data.get(position);
        // Removes every space from the message, so "Engine speed OK" displays as "EnginespeedOK".
        holder.message.setText(entity.message.replaceAll(" ", ""));
        // Only status 1 shows the check image; every other value, including 0, shows the cross.
        holder.status.setImageDrawable(entity.status == 1 ? mContext.getResources().getDrawable(R.drawable.image_check) : mContext.getResources().getDrawable(R.drawable.image_cross));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        ImageView status;

        public ViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.tv_dpf_condition);
            status = view.findViewById(R.id.image_status);
        }
    }
}
