package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * The remote call screen that the call notification (NotificManagerUtil) and the core service bring
 * forward while a remote assistance runs. It shows the remote assistance title; the call's page
 * (DefaultRemoteCallFragment and its view holders) is not in the build yet.
 */
public class DefaultRemoteCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.conversation_remote_tips_title_remote_assistance);
        setContentView(title);
    }
}
