package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseDialogActivity;

/**
 * The status of a remote session or call that ended (the partner cancelled, finished or lost the line;
 * "remote$status") or of a participant who left a running session ("remote$participant_status"): its
 * title and message, closed by confirming. With isNeedReLogin (this client lost the line and the
 * client's config asks for it) re-login is offered, which opens the sign-in page.
 */
@RouterName({"remote$status", "remote$participant_status"})
public class DefaultRemoteStatusActivity extends BaseDialogActivity {

    @RouterParam("title") protected String title;
    @RouterParam("message") protected String message;
    @RouterParam("isNeedReLogin") protected boolean isNeedReLogin;

    @Override
    protected int onBindLayoutId() {
        return R.layout.activity_default_remote_status;
    }

    @Override
    protected void onViewCreated(@NonNull View contentView) {
        Router.inject(this);
        TextView titleView = findViewById(R.id.remote_status_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.remote_status_message)).setText(message);
        findViewById(R.id.remote_status_confirm).setOnClickListener(v -> finish());
        View relogin = findViewById(R.id.remote_status_relogin);
        relogin.setVisibility(isNeedReLogin ? View.VISIBLE : View.GONE);
        relogin.setOnClickListener(v -> getUiHelper().relogin(false));
    }
}
