package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * ECU switch: the place for the kind-specific selection (vehicle or assembly), the two CAN
 * terminal resistance switches and the connect button.
 */
public class DefaultEcuSwitchViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_switch;

    public final ViewGroup ecuLayout;
    public final CompoundButton can1ResistanceSwitchButton;
    public final CompoundButton can2ResistanceSwitchButton;
    public final Button ecuSwitchButton;

    public DefaultEcuSwitchViewHolder(View rootView) {
        super(rootView);
        ecuLayout = rootView.findViewById(R.id.ecu_switch_ecu_layout);
        can1ResistanceSwitchButton = rootView.findViewById(R.id.ecu_switch_can1_resistance);
        can2ResistanceSwitchButton = rootView.findViewById(R.id.ecu_switch_can2_resistance);
        ecuSwitchButton = rootView.findViewById(R.id.ecu_switch_button);
    }

    /** Inflates the selection layout into its place and returns it. */
    public View inflateEcuLayout(int layoutId) {
        LayoutInflater.from(ecuLayout.getContext()).inflate(layoutId, ecuLayout, true);
        return ecuLayout.getChildAt(ecuLayout.getChildCount() - 1);
    }
}
