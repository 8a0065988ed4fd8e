package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

import java.util.List;

/**
 * Vehicle ECU switch: the vehicle's series and model, and the assembly, control unit type and
 * protocol chosen from their lists.
 */
public class DefaultVehicleEcuSwitchViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.layout_default_vehicle_ecu_switch;

    /** Told the entry chosen in a selection dialog. */
    public interface OnSelectedListener {
        void onSelected(String item);
    }

    public final TextView seriesSelectView;
    public final TextView modelSelectView;
    public final TextView assemblySelectView;
    public final TextView configSelectView;
    public final TextView protocolSelectView;

    public DefaultVehicleEcuSwitchViewHolder(View rootView) {
        super(rootView);
        seriesSelectView = rootView.findViewById(R.id.ecu_switch_series);
        modelSelectView = rootView.findViewById(R.id.ecu_switch_model);
        assemblySelectView = rootView.findViewById(R.id.ecu_switch_assembly);
        configSelectView = rootView.findViewById(R.id.ecu_switch_config);
        protocolSelectView = rootView.findViewById(R.id.ecu_switch_protocol);
    }

    /** A list to choose one entry of; the choice closes it. */
    public void showSelectDialog(int titleResId, List<String> items, OnSelectedListener listener) {
        String[] entries = items.toArray(new String[0]);
        new AlertDialog.Builder($context())
                .setTitle(titleResId)
                .setItems(entries, (dialog, which) -> listener.onSelected(entries[which]))
                .show();
    }
}
