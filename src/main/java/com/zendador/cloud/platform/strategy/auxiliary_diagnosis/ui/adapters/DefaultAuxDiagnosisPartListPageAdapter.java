/*
 * Shows solution record names from DefaultAuxDiagnosisListDataModel in the shared DTC row layout.
 * At creation, each holder gets an internal OnRVItemClickListener that forwards the clicked layout
 * position to the outer listener. That outer listener is typed as
 * DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener. setList adopts the caller's list and
 * addList appends non-empty batches, each refreshing the whole list.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisPartListPageAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisPartListPageAdapter.RepositoryViewHolderRV> {

    /**
     * Empty until setList is called. getAdapterList returns this same live list, not a copy.
     */
    List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> list = new ArrayList<>();


    public List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> getAdapterList() {
        return this.list;
    }

    public void setList(List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean> list) {
        // Null and empty batches are both skipped, so an empty page causes no refresh.
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        // The bridge reads onItemOnClickListener at click time, so a listener set after holders
        // are created is still used. A null listener just drops the click.
        return new RepositoryViewHolderRV(view, new OnRVItemClickListener() {
            @Override
            public void onclick(int position) {
                if (onItemOnClickListener != null) {
                    onItemOnClickListener.onClick(position);
                }
            }
        });
    }

    public void setOnItemOnClickListener(DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    protected DefaultAuxDiagnosisPopAdapter.OnItemOnClickListener onItemOnClickListener;

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {
        DefaultAuxDiagnosisListDataModel.SolutionsListBean.RecordsBean recordsBean = list.get(position);//拿到列表中一条对象

        // Only the name is bound. The layout's detail container is never looked up in this holder,
        // so it stays as inflated.
        holder.dtc_code_tv.setText(recordsBean.getName());


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        protected final TextView dtc_code_tv;
        protected final LinearLayout dtc_root_layout;


        public RepositoryViewHolderRV(View itemView, OnRVItemClickListener listerner) {
            super(itemView);
            dtc_root_layout = itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = itemView.findViewById(R.id.dtc_code_tv);

            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, giving the row's current position
                    // rather than the one from binding.
                    listerner.onclick(getLayoutPosition());
                }
            });
        }


    }

    interface OnRVItemClickListener {
        void onclick(int position);
    }

    public interface OnItemOnClickListener {
        void onClick(int position);
    }


}
