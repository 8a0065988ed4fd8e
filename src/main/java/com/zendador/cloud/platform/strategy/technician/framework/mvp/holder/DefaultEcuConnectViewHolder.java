package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * The ECU connect screen: a place for the ECU pickers, the two CAN resistance switches and the
 * diagnosis, rewrite and auxiliary diagnosis buttons.
 */
public class DefaultEcuConnectViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_connect;

    public final LinearLayout ecuLayout;
    public final CompoundButton can1ResistanceSwitchButton;
    public final CompoundButton can2ResistanceSwitchButton;
    public final Button diagnosisButton;
    public final Button rewriteButton;
    public final Button auxButton;

    public DefaultEcuConnectViewHolder(View view) {
        super(view);
        ecuLayout = view.findViewById(R.id.ecu_connect_ecu_layout);
        can1ResistanceSwitchButton = view.findViewById(R.id.ecu_connect_can1_resistance_switch);
        can2ResistanceSwitchButton = view.findViewById(R.id.ecu_connect_can2_resistance_switch);
        diagnosisButton = view.findViewById(R.id.ecu_connect_diagnosis_button);
        rewriteButton = view.findViewById(R.id.ecu_connect_rewrite_button);
        auxButton = view.findViewById(R.id.ecu_connect_aux_button);
    }

    /** Inflates the ECU pickers into their place and gives back that place. */
    public View inflateEcuLayout(@LayoutRes int layoutResID) {
        return LayoutInflater.from($context()).inflate(layoutResID, ecuLayout, true);
    }
}
