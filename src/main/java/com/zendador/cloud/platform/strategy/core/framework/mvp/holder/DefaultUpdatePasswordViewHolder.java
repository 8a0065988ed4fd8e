package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * The password change form: old password, new password twice and the change button; a new
 * password must be PSW_MIN_LENGTH to PSW_MAX_LENGTH characters long.
 */
public class DefaultUpdatePasswordViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_update_password;
    public static final int PSW_MIN_LENGTH = 6;
    public static final int PSW_MAX_LENGTH = 16;

    public final EditText oldPasswordEditText;
    public final EditText newPasswordEditText;
    public final EditText surePasswordEditText;
    public final Button update_password_change_button;

    public DefaultUpdatePasswordViewHolder(View view) {
        super(view);
        oldPasswordEditText = view.findViewById(R.id.update_password_old_editText);
        newPasswordEditText = view.findViewById(R.id.update_password_new_editText);
        surePasswordEditText = view.findViewById(R.id.update_password_sure_editText);
        update_password_change_button = view.findViewById(R.id.update_password_change_button);
    }

    public String getOldPassword() {
        return oldPasswordEditText.getText().toString();
    }

    public String getNewPassword() {
        return newPasswordEditText.getText().toString();
    }

    public String getSurePassword() {
        return surePasswordEditText.getText().toString();
    }

    /** True when a password of this length breaks the length rule. */
    public boolean isNonCompliance(int length) {
        return length < PSW_MIN_LENGTH || length > PSW_MAX_LENGTH;
    }

    /** The length rule's text (the string takes the shortest and the longest length). */
    public String getPswLengthTips(Resources resources, int resId) {
        return resources.getString(resId, PSW_MIN_LENGTH, PSW_MAX_LENGTH);
    }
}
