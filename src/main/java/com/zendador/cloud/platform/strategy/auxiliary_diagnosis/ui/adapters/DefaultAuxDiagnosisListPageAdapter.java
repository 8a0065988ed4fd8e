/*
 * Binds DTC tree records to RecyclerView rows. Each row shows a one-line code summary and, when
 * tree metadata is present, a small hint-coloured detail line. setList swaps in the caller's list
 * and addList appends to the current one, each followed by a full refresh. getAdapterList hands
 * back that same list. Row clicks must pass ShortTimeDoubleClickCheckUtil before the layout
 * position reaches the registered OnRVItemClickListener.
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

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity;
import com.zendador.cloud.platform.strategy.core.tools.ShortTimeDoubleClickCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisListPageAdapter extends RecyclerView.Adapter<DefaultAuxDiagnosisListPageAdapter.RepositoryViewHolderRV> {

    /**
     * Starts empty so getItemCount and addList work before setList is called. Once setList runs,
     * this field holds the caller's list reference, so later addList calls append into that
     * caller-owned list.
     */
    List<DefaultStructListDtcTreeNodeEntity.RecordsDTO> list = new ArrayList<>();

    public void setList(List<DefaultStructListDtcTreeNodeEntity.RecordsDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DefaultStructListDtcTreeNodeEntity.RecordsDTO> list) {
        // A null batch is ignored. An empty batch still triggers a full refresh.
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the live backing list, not a copy. Edits made through it change what the adapter
     * shows, but no notify is sent for them.
     */
    public List<DefaultStructListDtcTreeNodeEntity.RecordsDTO> getAdapterList() {
        return this.list;
    }

    @Override
    public RepositoryViewHolderRV onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dtc_solution_list_page_rv, parent, false);
        return new RepositoryViewHolderRV(view);
    }

    @Override
    public void onBindViewHolder(RepositoryViewHolderRV holder, int position) {
        DefaultStructListDtcTreeNodeEntity.RecordsDTO recordsBean = list.get(position);//拿到列表中一条对象
        // Each text field is normalised to an empty string, so the isEmpty checks below never see
        // null. Check.isEmpty decides what counts as empty.
        String pcode;
        if (Check.isEmpty(recordsBean.getPcode())) {
            pcode = "";
        } else {
            pcode = recordsBean.getPcode();
        }
        String dtcModelName;
        if (Check.isEmpty(recordsBean.getDtcModelName())) {
            dtcModelName = "";
        } else {
            dtcModelName = recordsBean.getDtcModelName();
        }
        String content;
        if (Check.isEmpty(recordsBean.getContent())) {
            content = "";
        } else {
            content = recordsBean.getContent();
        }
        String spn;
        if (Check.isEmpty(recordsBean.getSpn())) {
            spn = "";
        } else {
            spn = recordsBean.getSpn();
        }
        // FMI is joined onto SPN. SPN "100" with FMI "3" gives "100 + 3". With no SPN, the FMI
        // stands alone. With no FMI, spn is left unchanged.
        if (!Check.isEmpty(recordsBean.getFmi())) {
            if (!spn.isEmpty()) {
                spn = spn + " + " + recordsBean.getFmi();
            } else {
                spn = recordsBean.getFmi();
            }
        }


        // Pieces go in the order pcode, SPN/FMI, model name, content. Each is followed by one
        // space and skipped when empty. For example, pcode "P1" with only content "x" gives "P1 x
        // ". If all four are empty, the row text is blank.
        String pcodeDetail = "";
        if (!pcode.isEmpty()) {
            pcodeDetail += pcode + " ";
        }
        if (!spn.isEmpty()) {
            pcodeDetail += spn + " ";
        }
        if (!dtcModelName.isEmpty()) {
            pcodeDetail += dtcModelName + " ";
        }
        if (!content.isEmpty()) {
            pcodeDetail += content + " ";
        }
        holder.dtc_code_tv.setText(pcodeDetail);

        // Built only when the record has a tree. Each non-empty field of the five is appended as a
        // localized label, a colon, the value and two spaces. The last field gets no trailing
        // spaces.
        StringBuffer stringBuffer = new StringBuffer();
        if (recordsBean.getDtcTree() != null) {
            String vehicleBrandName = recordsBean.getDtcTree().getBrandName();//品牌
            String vehicleSeriesName = recordsBean.getDtcTree().getSeriesName();//车系
            String vehicleModelName = recordsBean.getDtcTree().getModelName();//车型
            String elecSeriesName = recordsBean.getDtcTree().getAssemblySeriesName();//电控系统
            String assemblyMarkerName = recordsBean.getDtcTree().getAssemblyModel();//电控型号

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
        }


        // Rows are recycled, so the container is cleared before one new TextView is added; without
        // removeAllViews a reused row would stack detail lines. setTextSize(10) is in sp. When
        // there is no tree or every field is empty, the container is hidden with GONE.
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
    protected OnRVItemClickListener mClickListener;


    /**
     * Looks up the views once per inflated row. The click listener is attached here, not in
     * onBindViewHolder, so each holder sets it only once.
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
                    // Clicks for which checkViewClick returns false for this view id are dropped
                    // before any listener is called.
                    if(!ShortTimeDoubleClickCheckUtil.getInstance().checkViewClick(v.getId())){
                        return;
                    }
                    if (mClickListener != null) {
                        // getLayoutPosition is read at click time, so the index is the row's
                        // current layout position, not the position it had at bind time.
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
     * Replaces any earlier listener. Passing null turns row clicks off, because the holder checks
     * for null.
     */
    public void setRvItemClickListerner(OnRVItemClickListener listerner) {
        this.mClickListener = listerner;
    }
}
