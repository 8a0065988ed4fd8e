package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDpfConditionAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDpfDataStreamAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * DPF regeneration screen: the data stream of the DPF test's parameters, the DTCs read before a
 * regeneration, its conditions and its running process, and the buttons of each step (shown and
 * hidden by DefaultDpfFragment).
 */
public class DefaultDpfViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_dpf;

    public final Button btnReadDataStream, btnParameterSetting, btnReadDtc, btnDpfCondition, btnStartDpf,
            btnStopDpf, btnDpfCancel, btnRestart;
    public final LinearLayout llDtc, llDpfCondition, llDpfProcess;
    public final RecyclerView rvDtc;
    public final TextView tvDtcTips, tvDpfConditionTips, tvDpfProcessTips, tvDpfProcessTime, tvDpfProcessNotification;
    public final DefaultDpfDataStreamAdapter streamAdapter = new DefaultDpfDataStreamAdapter();
    public final DtcAdapter dtcAdapter = new DtcAdapter();
    public final DefaultDpfConditionAdapter conditionAdapter = new DefaultDpfConditionAdapter();

    public DefaultDpfViewHolder(View view) {
        super(view);
        btnReadDataStream = view.findViewById(R.id.btn_dpf_read_data_stream);
        btnParameterSetting = view.findViewById(R.id.btn_dpf_parameter_setting);
        btnReadDtc = view.findViewById(R.id.btn_dpf_read_dtc);
        btnDpfCondition = view.findViewById(R.id.btn_dpf_condition);
        btnStartDpf = view.findViewById(R.id.btn_dpf_start);
        btnStopDpf = view.findViewById(R.id.btn_dpf_stop);
        btnDpfCancel = view.findViewById(R.id.btn_dpf_cancel);
        btnRestart = view.findViewById(R.id.btn_dpf_restart);
        llDtc = view.findViewById(R.id.ll_dpf_dtc);
        llDpfCondition = view.findViewById(R.id.ll_dpf_condition);
        llDpfProcess = view.findViewById(R.id.ll_dpf_process);
        rvDtc = view.findViewById(R.id.rv_dpf_dtc);
        tvDtcTips = view.findViewById(R.id.tv_dpf_dtc_tips);
        tvDpfConditionTips = view.findViewById(R.id.tv_dpf_condition_tips);
        tvDpfProcessTips = view.findViewById(R.id.tv_dpf_process_tips);
        tvDpfProcessTime = view.findViewById(R.id.tv_dpf_process_time);
        tvDpfProcessNotification = view.findViewById(R.id.tv_dpf_process_notification);
        list(view, R.id.rv_dpf_data_stream, streamAdapter);
        list(view, R.id.rv_dpf_dtc, dtcAdapter);
        list(view, R.id.rv_dpf_condition, conditionAdapter);
    }

    private static void list(View root, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = root.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(adapter);
    }

    /** The DTCs read before a regeneration, one code a row. */
    public static class DtcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> data = new ArrayList<>();

        public void setData(List<String> data) {
            this.data = data == null ? new ArrayList<>() : data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView code = new TextView(parent.getContext());
            code.setPadding(8, 4, 8, 4);
            code.setTextColor(0xFF212121);
            return new RecyclerView.ViewHolder(code) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
