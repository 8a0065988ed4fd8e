/*
 * Shows a non-focusable panel of remote-control buttons (flashlight, camera switch, hang up) on a
 * transparent background and reports each press to one listener, together with the channel user
 * state info set beforehand. A caller creates it with newInstance, sets the listener and state
 * info, then calls show. Each action button reports first and then cancels the dialog. The
 * isVisible flag is raised by the show listener and lowered by cancel, the close button and the
 * cancel listener, and it makes show ignore repeat calls while the panel is up.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.drasarex.hileiaps.R;
import com.miriren.common.entity.proto.EntityOuterClass;
import com.miriren.common.entity.proto.Enums;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.util.Objects;

public class ControlDialog extends ProxyDialogFragment {

    private static final String TAG = "ControlDialogTAG";

    /**
     * Captured in onViewCreated and read by isShowing, so it stays null until the view has been
     * created.
     */
    private Dialog dialog;

    public static ControlDialog newInstance() {
        ControlDialog controlDialog = new ControlDialog();
        controlDialog.setCancelable(false);
        return controlDialog;
    }

    /**
     * Receives the pressed control type and whatever state info was last passed to
     * setChannelUserStateInfo, which is null if it was never set.
     */
    public interface OnClickListener {
        void onClick(Enums.RemoteControlType type, EntityOuterClass.Entity.ChannelUserStateInfo channelUserStateInfo);
    }

    private OnClickListener onClickListener;
    private EntityOuterClass.Entity.ChannelUserStateInfo channelUserStateInfo;

    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_control, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // With this flag the dialog window does not take key input focus, so key focus stays
            // with the window behind it.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // A touch outside cancels the dialog, and the cancel listener below then clears isVisible
        // so a later show call is not blocked.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(dialog -> {
            isVisible = false;
        });
        // Set only once the window is actually shown; from then on show ignores further calls.
        dialog.setOnShowListener(dialog1 -> {
            isVisible = true;
        });
        // Transparent window background, so only the layout's own drawables are visible.
        Objects.requireNonNull(this.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView closeImg = view.findViewById(R.id.img_close);
        btnLight = view.findViewById(R.id.btn_flashlight);
        TextView btnSwitchcamera = view.findViewById(R.id.btn_switchcamera);
        TextView btn_hangup = view.findViewById(R.id.btn_hangup);
        // Close uses dismiss rather than cancel, so the cancel listener does not run and the flag
        // has to be cleared here instead.
        closeImg.setOnClickListener(v -> {
            dismiss();
            isVisible = false;
        });
        // onClickListener must be set before any action button is pressed; the listener is called
        // before the dialog is cancelled.
        btnLight.setOnClickListener(v -> {
            onClickListener.onClick(Enums.RemoteControlType.RCFlashLight, channelUserStateInfo);
            cancel();
        });
        btnSwitchcamera.setOnClickListener(v -> {
            onClickListener.onClick(Enums.RemoteControlType.RCCamera, channelUserStateInfo);
            cancel();
        });
        btn_hangup.setOnClickListener(v -> {
            onClickListener.onClick(Enums.RemoteControlType.RCHangUp, channelUserStateInfo);
            cancel();
        });

    }

    /**
     * Guards show against adding the dialog twice; every close path in this class clears it.
     */
    private boolean isVisible = false;
    private TextView btnLight;

    /**
     * showNow commits synchronously under TAG; a call is ignored while the flag is set.
     */
    public void show(FragmentManager manager) {
        if (isVisible) return;
        showNow(manager, TAG);
    }

    /**
     * Clears the flag before dismissing so the next show call goes through.
     */
    public void cancel() {
        isVisible = false;
        dismiss();
    }

    /**
     * Reads the Dialog's own showing state; the dialog field is only assigned once onViewCreated
     * has run.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * When the light is on, the button offers the close label with the selected background;
     * otherwise it offers the open label with the unselected one. btnLight is assigned in
     * onViewCreated, so call this only after the view exists.
     */
    public void setFlashLight(boolean isOpen) {
        if (isOpen) {
            btnLight.setText(LeiaBoxUtils.getContext().getText(R.string.dialog_control_flashlight_close));
            btnLight.setBackground(ActivityCompat.getDrawable(btnLight.getContext(), R.drawable.control_dialog_item_selected));
        } else {
            btnLight.setText(LeiaBoxUtils.getContext().getText(R.string.dialog_control_flashlight_open));
            btnLight.setBackground(ActivityCompat.getDrawable(btnLight.getContext(), R.drawable.control_dialog_item_unselected));
        }
    }

    /**
     * Passed unchanged into every listener call; replacing it while the panel is open affects the
     * next button press.
     */
    public void setChannelUserStateInfo(EntityOuterClass.Entity.ChannelUserStateInfo channelUserStateInfo) {
        this.channelUserStateInfo = channelUserStateInfo;
    }
}
