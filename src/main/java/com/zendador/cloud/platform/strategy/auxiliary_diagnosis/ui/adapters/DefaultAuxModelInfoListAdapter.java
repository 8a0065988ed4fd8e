/*
 * Shows vehicle model coverage records in a RecyclerView, one inflated item_model_info row per
 * DefaultAuxModelInfoEntity. Data arrives through setList, which replaces the backing list and
 * redraws every row. onBindViewHolder then copies text fields into the views cached by the nested
 * ViewHolder and turns the numeric coverage status into a localized label. The context used for
 * those labels is captured when a row view is created, and RecyclerView creates a row before it
 * binds one, so the context is set before any bind.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxModelInfoListAdapter extends RecyclerView.Adapter<DefaultAuxModelInfoListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to resolve the
     * coverage status strings.
     */
    protected Context mContext;
    /**
     * Backing rows. setList replaces this list as a whole, and getList hands out this same object.
     */
    protected List<DefaultAuxModelInfoEntity> list = new ArrayList<>();

    /**
     * Looks up each row's child views once per inflated row, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView brand;
        TextView vehicleSeries;
        TextView vehicleModel;
        TextView assemblyType;
        TextView controllerType;
        TextView isIncluded;
        TextView updatetime;
        LinearLayout llModelInfoUpDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            brand = itemView.findViewById( R.id.tv_model_info_brand );
            vehicleSeries = itemView.findViewById( R.id.tv_model_info_vehicle_series );
            vehicleModel = itemView.findViewById( R.id.tv_model_info_vehicle_model );
            assemblyType = itemView.findViewById( R.id.tv_model_info_assembly_type );
            controllerType = itemView.findViewById( R.id.tv_model_info_controller_type );
            isIncluded = itemView.findViewById(  R.id.tv_model_info_included );
            updatetime = itemView.findViewById( R.id.tv_model_info_updatetime );
            llModelInfoUpDateTime = itemView.findViewById( R.id.ll_model_info_updatetime );
        }
    }

    protected OnItemClickListener mListener;

    @Override
    public DefaultAuxModelInfoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_model_info, parent, false);
        mContext = parent.getContext();
        // Every row view gets this adapter as its click handler, which routes taps to onClick
        // below.
        view.setOnClickListener(this);
        return new DefaultAuxModelInfoListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultAuxModelInfoListAdapter.ViewHolder holder, int position) {
        holder.brand.setText(list.get(position).getBrand());
        // Null fields become empty strings, so a recycled row never keeps text from the item it
        // showed before.
        holder.vehicleSeries.setText(list.get(position).getVehicleSeries() != null ? list.get(position).getVehicleSeries() : "");
        holder.vehicleModel.setText(list.get(position).getVehicleModel() != null ? list.get(position).getVehicleModel() : "");
        holder.assemblyType.setText(list.get(position).getAssemblyType() != null ? list.get(position).getAssemblyType() : "");
        holder.controllerType.setText(list.get(position).getEcuModel() != null ? list.get(position).getEcuModel() : "");
        holder.updatetime.setText(list.get(position).getUpdateTime() != null ? list.get(position).getUpdateTime() : "");
        // Hidden on every bind because rows are recycled. Only status 2 shows the update-time
        // block again, so a reused row that last showed a status-2 item does not keep it visible.
        holder.llModelInfoUpDateTime.setVisibility(View.GONE);
        // Status 0, 1 and 2 map to the three coverage_status strings; for example, status 1 gives
        // coverage_status2. Any other value leaves the label empty, and a null status clears it.
        if (list.get(position).getCoverageStatus() != null) {
            String coverageStatus = "";
            switch (list.get(position).getCoverageStatus()) {
                case 0:
                    coverageStatus = mContext.getString(R.string.coverage_status1);
                    break;
                case 1:
                    coverageStatus = mContext.getString(R.string.coverage_status2);
                    break;
                case 2:
                    coverageStatus = mContext.getString(R.string.coverage_status3);
                    holder.llModelInfoUpDateTime.setVisibility(View.VISIBLE);
                    break;
            }
            holder.isIncluded.setText(coverageStatus);
        } else {
            holder.isIncluded.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {

    }

    public List<DefaultAuxModelInfoEntity> getList() {
        return list;
    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged then redraws all rows
     * from it.
     */
    public void setList(List<DefaultAuxModelInfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
