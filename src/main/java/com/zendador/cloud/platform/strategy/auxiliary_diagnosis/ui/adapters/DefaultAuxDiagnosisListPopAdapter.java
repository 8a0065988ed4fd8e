/*
 * Lists solution type tab names from DefaultAuxDiagnosisListDataModel in the popup-category row
 * layout and reports which row was tapped. setList adopts the caller's list and refreshes every
 * row. onBindViewHolder sets the name and a fresh click lambda each time a row is bound.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisListPopAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisListPopAdapter.ViewHolder> {

    protected OnItemOnClickListener onItemOnClickListener;
    /**
     * Starts empty so the adapter can be attached before any data arrives.
     */
    protected List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean> mList=new ArrayList<>();

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public void setList(List<DefaultAuxDiagnosisListDataModel.SolutionTypesTabBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tab_popup_category, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(mList.get(position).getName());
        // The lambda captures the bind-time position, which stays until the row is rebound. The
        // listener is called without a null check, so it has to be set before any row can be
        // tapped.
        holder.textView.setOnClickListener(v -> onItemOnClickListener.onClick(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.popup_category_item);

        }
    }

    public interface OnItemOnClickListener {
        void onClick(int position);
    }

}
