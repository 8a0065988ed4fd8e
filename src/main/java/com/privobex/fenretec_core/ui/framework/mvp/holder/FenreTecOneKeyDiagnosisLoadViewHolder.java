/*
 * Shows a vertical list of OneKeyDtcStatusBean entries. The constructor builds the adapter once
 * around this holder's own list. refreshAdapterData then swaps that list's contents in place and
 * notifies the adapter, so the adapter always reads the same list object.
 */
package com.privobex.fenretec_core.ui.framework.mvp.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.bean.OneKeyDtcStatusBean;
import com.privobex.fenretec_core.ui.framework.adapter.FenreTecOneKeyDtcOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class FenreTecOneKeyDiagnosisLoadViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_one_key_diagnosis_load;

    private RecyclerView rv_one_key_dtc_load;
    private FenreTecOneKeyDtcOptionAdapter adapter;
    /**
     * The adapter is given this exact list. It must be changed in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<OneKeyDtcStatusBean> data = new ArrayList<>();

    public FenreTecOneKeyDiagnosisLoadViewHolder(View itemView) {
        super(itemView);
        rv_one_key_dtc_load = itemView.findViewById(R.id.rv_one_key_dtc_load);
        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_one_key_dtc_load.setLayoutManager(layoutManager);
        adapter = new FenreTecOneKeyDtcOptionAdapter($context(), data);
        rv_one_key_dtc_load.setAdapter(adapter);
    }

    /**
     * Clears the shared list, copies in every given bean, then redraws the whole list. Passing an
     * empty list leaves the list blank, and passing null makes addAll throw.
     */
    public void refreshAdapterData(List<OneKeyDtcStatusBean> dtcStatusBeans) {
        data.clear();
        data.addAll(dtcStatusBeans);
        adapter.notifyDataSetChanged();
    }
}
