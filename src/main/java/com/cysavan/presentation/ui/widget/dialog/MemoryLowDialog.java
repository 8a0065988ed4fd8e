/*
 * Shows a non-cancelable notice whose only button notifies an optional listener and closes.
 * showDialog adds it synchronously, and only when it is not already added. Outside taps and the
 * back key do not close it, so confirm is the only way out.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drasarex.hileiaps.R;

import java.util.Objects;

public class MemoryLowDialog extends ProxyDialogFragment {

    /**
     * Tag under which showNow registers the fragment.
     */
    private String TAG = "TextTagDialog";

    public static MemoryLowDialog newInstance() {
        MemoryLowDialog textTagDialog = new MemoryLowDialog();
        textTagDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        textTagDialog.setCancelable(false);
        return textTagDialog;
    }

    /**
     * Public no-argument constructor lets the fragment manager recreate the dialog; a recreated
     * instance has no listener until one is set again.
     */
    public MemoryLowDialog() {

    }

    /**
     * isAdded blocks a second add while the notice is up; showNow commits at once, so the check
     * holds right after the first call.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded()) {
            showNow(fragmentManager, TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_low_memory, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        TextView confirmButton = view.findViewById(R.id.tv_dialog_confirm);
        // Confirm notifies the registered listener, if any, and dismisses the dialog.
        confirmButton.setOnClickListener(v -> {
            if (mOnMemoryLowClickListener != null) {
                mOnMemoryLowClickListener.onClick();
            }
            dismiss();
        });
        Objects.requireNonNull(dialog).setCanceledOnTouchOutside(false);
    }

    /**
     * Called on confirm, just before the dialog is dismissed.
     */
    public interface OnMemoryLowClickListener {
        void onClick();
    }

    private OnMemoryLowClickListener mOnMemoryLowClickListener;

    public void setOnMemoryLowClickListener(OnMemoryLowClickListener onMemoryLowClickListener) {
        this.mOnMemoryLowClickListener = onMemoryLowClickListener;
    }

}
