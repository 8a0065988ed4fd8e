package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

/**
 * The bar at the bottom of the detection screens: two lamps for the car box status (box connected,
 * ECU connected) and the remote button.
 */
public class BottomControlBar extends BaseLinearLayout {

    /** The status codes of the lamps (those of CarBoxStatus: box 1, ECU 2). */
    static final int BOX = 1, ECU = 2;

    private final StatusLampView boxLamp, ecuLamp;
    private final RemoteView remoteView;

    public BottomControlBar(Context context) {
        this(context, null);
    }

    public BottomControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFECEFF1);
        boxLamp = new StatusLampView(context);
        boxLamp.setCarBoxStatus(BOX, context.getString(R.string.bottom_control_bar_box));
        ecuLamp = new StatusLampView(context);
        ecuLamp.setCarBoxStatus(ECU, context.getString(R.string.bottom_control_bar_ecu));
        remoteView = new RemoteView(context);
        addView(boxLamp, new LayoutParams(dip2px(96), dip2px(72)));
        addView(ecuLamp, new LayoutParams(dip2px(96), dip2px(72)));
        View space = new View(context);
        addView(space, new LayoutParams(0, 1, 1));
        addView(remoteView, new LayoutParams(dip2px(96), dip2px(72)));
        setRemoteEnable(false);
    }

    /** Lights the box lamp once the box is connected, the ECU lamp once the ECU is. */
    public void setCarBoxStatus(int statusCode) {
        boxLamp.setLampStatus(statusCode >= BOX);
        ecuLamp.setLampStatus(statusCode >= ECU);
    }

    public void setRemoteEnable(boolean enable) {
        remoteView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void enableRemoteStatus() {
        remoteView.enableRemoteStatus();
    }

    public void enableRemoteOperation() {
        remoteView.enableRemoteOperation();
    }

    public void setRemoteStatus(RemoteView.RemoteStatus status) {
        remoteView.setRemoteStatus(status);
    }

    public void setRemoteListener(RemoteView.OnRemoteListener listener) {
        remoteView.setOnRemoteListener(listener);
    }

    public void setOperationListener(RemoteView.OnOperationListener listener) {
        remoteView.setOnOperationListenter(listener);
    }
}
