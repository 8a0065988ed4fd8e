package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * The login form: account, password and the login button, which hands both texts to the listener.
 */
public class DefaultUserLoginViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_user_login;

    public interface OnUserLoginListener {
        void login(String account, String password);
    }

    public final EditText accountEditText;
    public final EditText passwordEditText;
    public final Button loginButton;

    public DefaultUserLoginViewHolder(View view) {
        super(view);
        accountEditText = view.findViewById(R.id.user_login_account_editText);
        passwordEditText = view.findViewById(R.id.user_login_password_editText);
        loginButton = view.findViewById(R.id.user_login_button);
    }

    public void setUserLoginListener(OnUserLoginListener listener) {
        loginButton.setOnClickListener(v -> listener.login(accountEditText.getText().toString().trim(),
                passwordEditText.getText().toString()));
    }
}
