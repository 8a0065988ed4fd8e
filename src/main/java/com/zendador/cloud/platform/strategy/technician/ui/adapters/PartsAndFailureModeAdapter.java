/*
 * Shows parts and failure modes, each row with its title and level, and reports row taps to a
 * listener by position. setData replaces the backing list and redraws every row; a null list gives
 * zero rows.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class PartsAndFailureModeAdapter extends RecyclerView.Adapter<PartsAndFailureModeAdapter.PartsAndFailureModeHolder> {

    /**
     * Set through onPartsItemOnclickListener; while it is null, taps do nothing.
     */
    public PartsItemClickListener mListener;
    private List<PartsAndFailureModeBean> mList;

    public PartsAndFailureModeAdapter() {
    }

    @Override
    public PartsAndFailureModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_parts_and_failure_mode, parent, false);
        return new PartsAndFailureModeHolder(view);
    }

    @Override
    public void onBindViewHolder(PartsAndFailureModeHolder holder, final int position) {
        if (mList != null && mList.size() > 0) {
            holder.mTvPartFMName.setText(mList.get(position).getTitle());
            // Concatenating with an empty string turns the level into text before it reaches
            // setText.
            holder.mTvPartFMPriority.setText(mList.get(position).getLevel()+"");
            // The click reports the position captured when the row was bound.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.itemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class PartsAndFailureModeHolder extends RecyclerView.ViewHolder {

        TextView mTvPartFMName;
        TextView mTvPartFMPriority;
        LinearLayout mLlPartsFm;

        public PartsAndFailureModeHolder(View itemView) {
            super(itemView);
            mTvPartFMName = itemView.findViewById(R.id.tv_parts_fm_name);
            mTvPartFMPriority = itemView.findViewById(R.id.tv_parts_fm_priority);
            mLlPartsFm = itemView.findViewById(R.id.ll_parts_and_fm);
        }
    }

    public void setData(List<PartsAndFailureModeBean> list) {
        // Stores the caller's list reference itself, so later changes to that list show up at the
        // next rebind.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void onPartsItemOnclickListener(PartsItemClickListener listener) {
        this.mListener = listener;
    }

    public interface PartsItemClickListener{
        void itemClick(int position);
    }
}
