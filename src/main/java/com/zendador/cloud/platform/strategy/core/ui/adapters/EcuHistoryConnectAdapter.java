/*
 * Lists earlier ECU connection records in a RecyclerView. Tapping a row posts that record through
 * the standard-connect event. One click listener is shared by all rows. onBindViewHolder stores
 * each row's position as a tag on the item view, and the listener uses that tag to find the record
 * in the current list. Each holder fills its text views from one record and shows the channel line
 * only when channel data is present.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;

import java.util.ArrayList;
import java.util.List;

public class EcuHistoryConnectAdapter extends RecyclerView.Adapter<EcuHistoryConnectAdapter.EcuConnectionHolder> {
    protected List<EcuConnectionInfoEntity> mDatas = new ArrayList<>();
    /**
     * The tag is the adapter position set in onBindViewHolder. If a view has no tag, a null record
     * is posted.
     */
    protected View.OnClickListener listener = view -> {
        Object tag = view.getTag();
        EcuConnectionInfoEntity connectionInfo = tag == null ? null : mDatas.get((int) tag);
        EcuConnectEvent.jumpStandardConnect().post(connectionInfo);
    };

    @NonNull
    @Override
    public EcuConnectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ecu_history_connect, parent, false);
        // The listener is attached once, when the view is created. Binding then only updates the
        // position tag.
        v.setOnClickListener(listener);
        return new EcuConnectionHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EcuConnectionHolder holder, int position) {
        // Set again on every bind, so a recycled view always points at the record it is currently
        // showing.
        holder.itemView.setTag(position);
        holder.setData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Clears the current list first, unless the same list is handed in again. That list may be one handed in by an earlier call, because
     * the caller's list is kept without copying. A null argument leaves the adapter empty.
     */
    public void setData(List<EcuConnectionInfoEntity> list) {
        if (list != mDatas) {
            mDatas.clear();
        }
        if (list != null) {
            mDatas = list;
        }

        notifyDataSetChanged();
    }

    public static class EcuConnectionHolder extends RecyclerView.ViewHolder {
        protected TextView mTvCarSeries, mTvCarModel, mTvAssemblyType, mTvUnitType, mTvTime, mTvProtocol, mTvStitch;
        protected EcuConnectionInfoEntity entity;

        public EcuConnectionHolder(@NonNull View itemView) {
            super(itemView);
            mTvCarSeries = itemView.findViewById(R.id.tv_car_series);
            mTvCarModel = itemView.findViewById(R.id.tv_car_model);
            mTvAssemblyType = itemView.findViewById(R.id.tv_assembly_type);
            mTvUnitType = itemView.findViewById(R.id.tv_unit_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvProtocol = itemView.findViewById(R.id.tv_protocol);
            mTvStitch = itemView.findViewById(R.id.tv_stitch);
        }

        protected Context getContext() {
            return itemView.getContext();
        }

        public void setData(EcuConnectionInfoEntity entity) {
            // A null record leaves the text from any earlier binding in place.
            if (entity == null) {
                return;
            }
            Context context = getContext();
            mTvCarSeries.setText(entity.getVehicleSeries());
            mTvCarModel.setText(entity.getVehicleModel());
            mTvUnitType.setText(entity.getVehicleConfig());
            mTvProtocol.setText(entity.getProtocol());
            mTvAssemblyType.setText(entity.getAssembly());
            // The time line joins the label and the raw ctime value with a colon.
            String time = context.getString(R.string.ecu_connect_ctime) + ":" + entity.getCtime();
            mTvTime.setText(time);
            String obd_channels = entity.getObd_channels();
            int obd_type = entity.getObd_type();
            // The channel line is hidden when the channel text is empty or the type is -1.
            if (TextUtils.isEmpty(obd_channels) || obd_type == -1) {
                mTvStitch.setVisibility(View.GONE);
            } else {
                // Type 0 selects the CAN label, and any other type selects the K label. For
                // example, type 0 with channels "6,14" shows the CAN label, then ": 6,14".
                String channelTypeString = context.getString((obd_type == 0) ? R.string.ecu_connect_can_label : R.string.ecu_connect_k_label) + ": " + obd_channels;
                mTvStitch.setText(channelTypeString);
                mTvStitch.setVisibility(View.VISIBLE);
            }
        }
    }
}
