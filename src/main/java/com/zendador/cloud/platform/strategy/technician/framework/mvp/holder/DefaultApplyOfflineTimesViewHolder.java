package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * The apply offline times form: the customer number, the number of times and the apply button.
 */
public class DefaultApplyOfflineTimesViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_apply_offline_times;

    public interface OnUserApplyOfflineTimesListener {
        void applyOfflineTimes(String customerNumber, String times);
    }

    private final EditText customerNumberEditText;
    private final EditText timesEditText;
    private final Button applyButton;

    public DefaultApplyOfflineTimesViewHolder(View view) {
        super(view);
        customerNumberEditText = view.findViewById(R.id.apply_offline_times_customer_number_editText);
        timesEditText = view.findViewById(R.id.apply_offline_times_times_editText);
        applyButton = view.findViewById(R.id.apply_offline_times_submit_button);
    }

    public void setApplyOfflineTimesListener(OnUserApplyOfflineTimesListener listener) {
        applyButton.setOnClickListener(v -> listener.applyOfflineTimes(
                customerNumberEditText.getText().toString().trim(), timesEditText.getText().toString().trim()));
    }
}
