package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

/**
 * The ECU pickers of the assembly connect screen: series, model and protocol, and the automatic
 * connect of OBD ECUs.
 */
public class DefaultAssemblyEcuConnectViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.layout_default_assembly_ecu_connect;

    public final TextView seriesSelectView;
    public final TextView modelSelectView;
    public final TextView protocolSelectView;
    public final CheckBox autoConnectCheckBox;

    public DefaultAssemblyEcuConnectViewHolder(View view) {
        super(view);
        seriesSelectView = view.findViewById(R.id.ecu_connect_series_select);
        modelSelectView = view.findViewById(R.id.ecu_connect_model_select);
        protocolSelectView = view.findViewById(R.id.ecu_connect_protocol_select);
        autoConnectCheckBox = view.findViewById(R.id.ecu_connect_auto_connect_checkBox);
    }

    /** A list to choose from; the choice is posted as the event of that type. */
    public void showSelectDialog(@StringRes int titleResId, List<String> items, EcuSelectEvent.Type type) {
        String[] names = items.toArray(new String[0]);
        new AlertDialog.Builder($context())
                .setTitle(titleResId)
                .setItems(names, (dialog, which) -> EcuSelectEvent.create(type).post(names[which]))
                .show();
    }
}
