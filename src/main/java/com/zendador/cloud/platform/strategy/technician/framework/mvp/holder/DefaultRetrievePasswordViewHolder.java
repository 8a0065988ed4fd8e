package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * The retrieve password form: the account and the button that asks for a new password.
 */
public class DefaultRetrievePasswordViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_retrieve_password;

    public interface OnRetrievePasswordListener {
        void retrievePassword(String accountValue);
    }

    private final EditText accountEditText;
    private final Button retrieveButton;

    public DefaultRetrievePasswordViewHolder(View view) {
        super(view);
        accountEditText = view.findViewById(R.id.retrieve_password_account_editText);
        retrieveButton = view.findViewById(R.id.retrieve_password_submit_button);
    }

    public void setRetrievePasswordListener(OnRetrievePasswordListener listener) {
        retrieveButton.setOnClickListener(v -> listener.retrievePassword(accountEditText.getText().toString().trim()));
    }
}
