package com.zendador.cloud.platform.strategy.technician.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.technician.R;

/** One step of the hotspot connection: its state (running, complete, failed) and its text. */
public class ConnectTipsView extends LinearLayout {

    private final ProgressBar progress;
    private final ImageView status;
    private final TextView message;

    public ConnectTipsView(Context context) {
        this(context, null);
    }

    public ConnectTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_connect_tips, this, true);
        progress = findViewById(R.id.connect_tips_progress);
        status = findViewById(R.id.connect_tips_status);
        message = findViewById(R.id.connect_tips_message);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        status.setVisibility(View.GONE);
    }

    public void showStatusComplete() {
        showStatus(R.drawable.ic_connect_tips_complete);
    }

    public void showStatusFailure() {
        showStatus(R.drawable.ic_connect_tips_failure);
    }

    private void showStatus(int icon) {
        progress.setVisibility(View.GONE);
        status.setImageResource(icon);
        status.setVisibility(View.VISIBLE);
    }

    public void setTipsMessage(String text) {
        message.setText(text);
    }
}
