package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** An action button of the remote call screen (accept, refuse, transfer, hang up, finish, cancel, exit meeting). */
public class RemoteCallButton extends Button {

    public RemoteCallButton(Context context) {
        super(context);
    }

    public RemoteCallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
