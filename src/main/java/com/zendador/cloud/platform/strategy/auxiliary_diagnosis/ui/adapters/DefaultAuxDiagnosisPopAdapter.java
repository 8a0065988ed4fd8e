/*
 * Lists DefaultDtcKnowledgeTabEntity names in the popup-category row layout and reports taps by
 * position through OnItemOnClickListener. DefaultAuxDiagnosisPartListPageAdapter accepts this same
 * interface type for its row clicks. setList adopts the caller's list and refreshes every row.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisPopAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisPopAdapter.ViewHolder> {

    protected OnItemOnClickListener onItemOnClickListener;
    protected List<DefaultDtcKnowledgeTabEntity> mList=new ArrayList<>();

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public void setList(List<DefaultDtcKnowledgeTabEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tab_popup_category, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the entity's name field directly, with no getter.
        holder.textView.setText(mList.get(position).name);
        // Captures the bind-time position. There is no null check, so the listener has to be set
        // before rows can be tapped.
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
