/*
 * Renders a page of knowledge-base solution records. Each row shows a record's name and, under it,
 * one generated text line per vehicle linked to that record. setList replaces the data and addList
 * appends a further page, and both are followed by a full redraw. Clicks on a row's root layout
 * are passed as the row's layout position to the OnRVItemClickListener registered through
 * setRvItemClickListerner.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultDtcInfoSolutionListPageAdapter extends RecyclerView.Adapter<DefaultDtcInfoSolutionListPageAdapter.RepositoryViewHolderRV> {
    protected OnRVItemClickListener mClickListener;
    /**
     * After setList this is the caller's own list, so addList appends into that object and
     * getAdapterList returns it. It must not be null, because getItemCount reads its size.
     */
    List<DefaultStructListKnowledgeEntity.ListDTO> recordBeanList = new ArrayList<>();

    //设置数据
    public void setList(List<DefaultStructListKnowledgeEntity.ListDTO> list) {
        recordBeanList = list;
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored; a non-null page is appended after the existing rows.
     */
    public void addList(List<DefaultStructListKnowledgeEntity.ListDTO> list) {
        if (null != list) {
            recordBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }

    //获取数据
    public List<DefaultStructListKnowledgeEntity.ListDTO> getAdapterList() {
        return recordBeanList;
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, final int position) {

        DefaultStructListKnowledgeEntity.ListDTO recordBean = recordBeanList.get(position);
        if (null != recordBean) {
            String code = recordBean.getName();
            List<DefaultStructListKnowledgeEntity.ListDTO.VehiclesDTO> list = recordBean.getVehicles();
            // An empty or null name is written as empty text, so a recycled row does not show the
            // previous record's code.
            if (!TextUtils.isEmpty(code)) {
                holder.dtc_code_tv.setText(code);
            } else {
                holder.dtc_code_tv.setText("");
            }
            if (list != null && list.size() > 0) {
                holder.ll_code_detail_tv.setVisibility(View.VISIBLE);
                // Rows are recycled, so the detail lines left from the previous record are removed
                // before new ones are added.
                holder.ll_code_detail_tv.removeAllViews();
                //梳理
                for (DefaultStructListKnowledgeEntity.ListDTO.VehiclesDTO bean : list) {
                    // Builds one TextView per vehicle in code, using the hint color and a 12sp
                    // text size.
                    TextView item_tv = new TextView(holder.context);
                    item_tv.setTextColor(holder.context.getResources().getColor(R.color.textColorHint));
                    item_tv.setTextSize(12);
                    //缝缀结果
                    StringBuffer sb = new StringBuffer();
                    if (!TextUtils.isEmpty(bean.getBrandName())) {
                        sb.append(holder.context.getString(R.string.knowledge_brand_title));
                        sb.append(":");
                        sb.append(bean.getBrandName());
                        sb.append("  ");
                    }
                    if (!TextUtils.isEmpty(bean.getSeriesName())) {
                        sb.append(holder.context.getString(R.string.knowledge_series));
                        sb.append(":");
                        sb.append(bean.getSeriesName());
                        sb.append("  ");
                    }
                    if (!TextUtils.isEmpty(bean.getModelName())) {
                        sb.append(holder.context.getString(R.string.knowledge_model));
                        sb.append(":");
                        sb.append(bean.getModelName());
                        sb.append("  ");
                    }

                    if (!TextUtils.isEmpty(bean.getAssemblySeriesName())) {
                        sb.append(holder.context.getString(R.string.knowledge_elec_series));
                        sb.append(":");
                        sb.append(bean.getAssemblySeriesName());
                        sb.append("  ");
                    }
                    // The assembly field closes the line, so it gets no trailing spaces.
                    if (!TextUtils.isEmpty(bean.getAssemblyModel())) {
                        sb.append(holder.context.getString(R.string.knowledge_assembly_marker));
                        sb.append(":");
                        sb.append(bean.getAssemblyModel());
                    }
                    item_tv.setText(sb.toString());
                    holder.ll_code_detail_tv.addView(item_tv);
                }

            } else {
                // Records without vehicles hide the detail container entirely.
                holder.ll_code_detail_tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return recordBeanList.size();
    }

    /**
     * Declared as an inner class so the click handler reads the adapter's current mClickListener
     * at click time.
     */
    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        protected final TextView dtc_code_tv;
        protected final LinearLayout ll_code_detail_tv;
        protected final LinearLayout dtc_root_layout;
        protected Context context;

        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            // The row's context is kept to create the detail TextViews and to resolve their
            // strings and colors during binding.
            context = itemView.getContext();
            dtc_root_layout = itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = (TextView) itemView.findViewById(R.id.dtc_code_tv);
            ll_code_detail_tv = (LinearLayout) itemView.findViewById(R.id.ll_code_detail_tv);
            //点击事件
            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // getLayoutPosition gives the row's position as currently laid out, which
                        // the listener can use as an index into getAdapterList.
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });

        }
    }

    //设置点击事件
    public void setRvItemClickListerner(OnRVItemClickListener clickListerner) {
        this.mClickListener = clickListerner;
    }

    //点击的接口
    public interface OnRVItemClickListener {
        void onclick(int position);
    }
}
