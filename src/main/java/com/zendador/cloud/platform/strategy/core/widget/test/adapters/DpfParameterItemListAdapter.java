package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * The parameters a DPF regeneration monitors: the template's parameter list with a switch a row
 * for choosing it; the DPF screen charts no curves, so its rows have no curve switch.
 */
public class DpfParameterItemListAdapter extends ParameterItemListAdapter {

    public DpfParameterItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public View inflateView() {
        return getInflater().inflate(R.layout.item_dpf_parameter_info, null);
    }
}
