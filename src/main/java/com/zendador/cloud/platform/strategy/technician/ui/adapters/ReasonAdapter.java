/*
 * Shows reason rows with single selection. The selected row gets white text on a solid blue shape,
 * and the others get primary text on a gray outline. A tap first notifies the listener, then moves
 * the selection and redraws all rows.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonHolder>{

    public ReasonItemClickListener mListener;
    private List<ReasonBean> mList;
    /**
     * Selected row position; -1 means nothing is selected, so no row matches on first display.
     */
    private int index = -1;
    private Context mContext;

    public ReasonAdapter() {
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reason, parent, false);
        // Context taken from the inflated view for the color lookups in onBindViewHolder.
        mContext = view.getContext();
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        if (index == position) {
            holder.mTvReasonName.setTextColor(mContext.getResources().getColor(R.color.theme_color_white));
            holder.mTvReasonName.setBackgroundResource(R.drawable.shape_solid_rect_blue);
        }else {
            holder.mTvReasonName.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_primary));
            holder.mTvReasonName.setBackgroundResource(R.drawable.shape_stoke_rect_gray);
        }

        // The listener hears the tap before the selection changes; the full refresh repaints the
        // previously selected row as unselected.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.itemClick(position);
            }
            this.index = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 8 and does not depend on the list given to setData.
        return 8;
    }

    public void setData(List<ReasonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void onReasonItemOnclickListener(ReasonItemClickListener listener) {
        this.mListener = listener;
    }

    public interface ReasonItemClickListener{
        void itemClick(int position);
    }

    class ReasonHolder extends RecyclerView.ViewHolder {

        TextView mTvReasonName;
        public ReasonHolder(View itemView) {
            super(itemView);

            mTvReasonName = itemView.findViewById(R.id.tv_reason_name);
        }
    }
}
