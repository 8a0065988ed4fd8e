package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * The button that opens and closes the CAN channel: pressed while closed it asks its listener to
 * open (the listener accepts or refuses), pressed while open it tells its listener to close. The
 * real state is set by {@link #setStatus(boolean)} once the box answered.
 */
public class CanBusOperationButton extends AppCompatButton {

    public enum Status {
        OPENED, CLOSED
    }

    public interface OnOperationListener {
        /** The user asks to open; true shows the button open until the box answers. */
        boolean onChecked();

        void onUnChecked();
    }

    private Status status = Status.CLOSED;
    private OnOperationListener listener;

    public CanBusOperationButton(Context context) {
        this(context, null);
    }

    public CanBusOperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null) return;
            if (status == Status.CLOSED) {
                if (listener.onChecked()) setStatus(Status.OPENED);
            } else {
                setStatus(Status.CLOSED);
                listener.onUnChecked();
            }
        });
        setStatus(Status.CLOSED);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void setStatus(boolean opened) {
        setStatus(opened ? Status.OPENED : Status.CLOSED);
    }

    public void setStatus(Status status) {
        this.status = status;
        setText(status == Status.OPENED ? R.string.detection_can_bus_label_close_channel : R.string.detection_can_bus_label_open_channel);
        setBackgroundColor(status == Status.OPENED ? 0xFFC62828 : 0xFF2E7D32);
        setTextColor(0xFFFFFFFF);
    }

    public Status getStatus() {
        return status;
    }
}
