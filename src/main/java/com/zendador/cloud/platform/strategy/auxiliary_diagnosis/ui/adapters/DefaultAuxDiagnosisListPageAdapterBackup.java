/*
 * Renders DefaultAuxDiagnosisInfoDataModel records in the same row layout as
 * DefaultAuxDiagnosisListPageAdapter. Each row shows a name/description line and an optional
 * vehicle detail line. setList adopts the given reference and addList appends non-null batches,
 * each followed by a full refresh. Clicks go to a listener typed as
 * DefaultAuxDiagnosisListPageAdapter.OnRVItemClickListener, with no double-click check, so callers
 * register that adapter's interface rather than the one nested here.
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
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisListPageAdapterBackup extends RecyclerView.Adapter<DefaultAuxDiagnosisListPageAdapterBackup.RepositoryViewHolderRV> {

    /**
     * Empty until setList is called. After that it is the caller's own list, so addList and
     * getAdapterList act on that object.
     */
    List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> list = new ArrayList<>();

    public void setList(List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null batch is skipped. An empty one still refreshes every row.
     */
    public void addList(List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DefaultAuxDiagnosisInfoDataModel.RecordsBean> getAdapterList() {
        return this.list;
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {
        DefaultAuxDiagnosisInfoDataModel.RecordsBean recordsBean = list.get(position);//拿到列表中一条对象

        String name = recordsBean.getName();//代码

        String description = recordsBean.getDescription();
        String vehicleBrandName = recordsBean.getVehicleBrand();//品牌
        String vehicleSeriesName = recordsBean.getVehicleSeries();//车系
        String vehicleModelName = recordsBean.getVehicleModel();//车型
        String elecSeriesName = recordsBean.getElecSeriesName();//电控系统
        String assemblyMarkerName = recordsBean.getAssemblyMarkerName();//电控型号


        // Cleared first because rows are recycled. When name and description are both empty, none
        // of the three branches sets text, and the previous record's text would otherwise remain.
        holder.dtc_code_tv.setText("");
        // The three conditions are mutually exclusive. Both present gives "name  description" with
        // two spaces; if only one is present, it is shown alone.
        if ((!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(description))) {
            holder.dtc_code_tv.setText(name + "  " + description);
        }
        if ((!TextUtils.isEmpty(name)) && TextUtils.isEmpty(description)) {
            holder.dtc_code_tv.setText(name);
        }
        if ((!TextUtils.isEmpty(description)) && TextUtils.isEmpty(name)) {
            holder.dtc_code_tv.setText(description);
        }

        // The five vehicle fields come straight from the record, with no tree object to
        // null-check. Each non-empty one becomes a localized label, a colon, the value and two
        // spaces; the last gets no trailing spaces.
        StringBuffer stringBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(vehicleBrandName)) {
            stringBuffer.append(holder.context.getString(R.string.knowledge_brand_title));
            stringBuffer.append(":");
            stringBuffer.append(vehicleBrandName);
            stringBuffer.append("  ");
        }

        if (!TextUtils.isEmpty(vehicleSeriesName)) {
            stringBuffer.append(holder.context.getString(R.string.knowledge_series));
            stringBuffer.append(":");
            stringBuffer.append(vehicleSeriesName);
            stringBuffer.append("  ");
        }

        if (!TextUtils.isEmpty(vehicleModelName)) {
            stringBuffer.append(holder.context.getString(R.string.knowledge_model));
            stringBuffer.append(":");
            stringBuffer.append(vehicleModelName);
            stringBuffer.append("  ");
        }

        if (!TextUtils.isEmpty(elecSeriesName)) {
            stringBuffer.append(holder.context.getString(R.string.knowledge_elec_series));
            stringBuffer.append(":");
            stringBuffer.append(elecSeriesName);
            stringBuffer.append("  ");
        }
        if (!TextUtils.isEmpty(assemblyMarkerName)) {
            stringBuffer.append(holder.context.getString(R.string.knowledge_assembly_marker));
            stringBuffer.append(":");
            stringBuffer.append(assemblyMarkerName);
        }

        // TextUtils.isEmpty takes the buffer as a CharSequence, so an empty buffer hides the
        // container. Otherwise the container is cleared and given one new 10sp TextView, so
        // recycled rows do not pile up lines.
        if (!TextUtils.isEmpty(stringBuffer)) {
            holder.ll_code_detail_tv.setVisibility(View.VISIBLE);
            holder.ll_code_detail_tv.removeAllViews();
            TextView textView = new TextView(holder.context);
            textView.setText(stringBuffer.toString());
            textView.setTextColor(holder.context.getResources().getColor(R.color.textColorHint));
            textView.setTextSize(10);
            holder.ll_code_detail_tv.addView(textView);
        } else {
            holder.ll_code_detail_tv.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * recyclerview 的点击事件
     */
    protected DefaultAuxDiagnosisListPageAdapter.OnRVItemClickListener mClickListener;

    /**
     * Caches the context and the views once per inflated row, and wires the row click at that
     * point.
     */
    class RepositoryViewHolderRV extends RecyclerView.ViewHolder {
        protected Context context;
        protected final TextView dtc_code_tv;
        protected final LinearLayout dtc_root_layout;
        protected final LinearLayout ll_code_detail_tv;


        public RepositoryViewHolderRV(View itemView) {
            super(itemView);
            context = itemView.getContext();
            dtc_root_layout = itemView.findViewById(R.id.dtc_root_layout);
            dtc_code_tv = itemView.findViewById(R.id.dtc_code_tv);
            ll_code_detail_tv = itemView.findViewById(R.id.ll_code_detail_tv);

            dtc_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mClickListener is read from the outer adapter on every click, so a listener
                    // set after holders exist still takes effect. A null listener means the click
                    // is dropped.
                    if (mClickListener != null) {
                        mClickListener.onclick(getLayoutPosition());
                    }
                }
            });
        }


    }

    public interface OnRVItemClickListener {
        void onclick(int position);
    }

    /**
     * Takes the other adapter's listener type to match the declared type of mClickListener.
     */
    public void setRvItemClickListerner(DefaultAuxDiagnosisListPageAdapter.OnRVItemClickListener listerner) {
        this.mClickListener = listerner;
    }
}
