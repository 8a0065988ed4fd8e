/*
 * Shows a non-cancelable confirmation dialog built from a title, a content text and button labels.
 * newInstance stores the texts in the fragment arguments. onViewCreated reads them back, sizes the
 * window, and fills or hides the buttons. Every button routes to onClick, which forwards the click
 * to the listener set through the setters. Cancel also dismisses the dialog, while the confirm
 * buttons leave dismissal to their listeners. Listeners are kept only in fields, not in the
 * arguments.
 */
package com.cysavan.presentation.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drasarex.hileiaps.R;
import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import com.cysavan.publiclib.utils.DensityUtil;

public class MobileCommonDialog extends ProxyDialogFragment implements View.OnClickListener {
    private static final String TAG = "MobileCommonDialog";

    private Dialog dialog;
    private View.OnClickListener confirmListener;
    private View.OnClickListener confirmSecondListener;
    private View.OnClickListener cancelListener;
    private String confirmText;
    private String confirmSecondText;
    private String cancelText;
    private String update_title;
    private String update_content;

    public static MobileCommonDialog newInstance(String title, String content, String confirmSecondText, String cancelText) {
        MobileCommonDialog fragment = new MobileCommonDialog();
        // Style 0 is the normal dialog style, with the look taken from WarnTipDialog;
        // setCancelable(false) keeps back presses from closing it.
        fragment.setStyle(0, R.style.WarnTipDialog);
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("updateTitle", title);
        args.putString("updateContent", content);
        args.putString("confirmSecondText", confirmSecondText);
        args.putString("cancelText", cancelText);
        // The texts go into the arguments bundle rather than fields, so the fragment framework
        // keeps them when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_mobile_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dialog is assigned only here, so isShowing and the window sizing below rely on the view
        // having been created.
        this.dialog = getDialog();
        Bundle bundle = getArguments();
        // confirmText is not read from the arguments and starts empty on each view creation; the
        // width choice and btn_ok handling below follow its value.
        confirmText = "";
        if (bundle != null) {
            // Missing keys fall back to "", which the isEmpty checks below treat as no text,
            // leaving the layout's own text in place.
            update_title = bundle.getString("updateTitle", "");
            update_content = bundle.getString("updateContent", "");
            confirmSecondText = bundle.getString("confirmSecondText", "");
            cancelText = bundle.getString("cancelText", "");
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is given in dp and converted to pixels: 408dp when a primary confirm label
        // exists, otherwise 320dp.
        if (!TextUtils.isEmpty(confirmText)) {
            lp.width = DensityUtil.dp2px(getActivity(), 408);
        } else {
            lp.width = DensityUtil.dp2px(getActivity(), 320);
        }
        dialog.getWindow().setAttributes(lp);
        TextView tv_update_title = view.findViewById(R.id.tv_update_title);
        TextView tv_update_content = view.findViewById(R.id.tv_update_content);

        Button btn_ok = view.findViewById(R.id.btn_ok);
        Button btn_ok_second = view.findViewById(R.id.btn_ok_second);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);

        if (!TextUtils.isEmpty(update_title)) {
            tv_update_title.setText(update_title);
        }
        if (!TextUtils.isEmpty(update_content)) {
            tv_update_content.setText(update_content);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
        }
        // An empty confirm label hides btn_ok entirely rather than showing it without text.
        if (!TextUtils.isEmpty(confirmText)) {
            btn_ok.setText(confirmText);
        }else {
            btn_ok.setVisibility(View.GONE);
        }
        // The second confirm button is only switched to VISIBLE here; with no label, its
        // visibility stays as the layout defines it.
        if (!TextUtils.isEmpty(confirmSecondText)) {
            btn_ok_second.setVisibility(View.VISIBLE);
            btn_ok_second.setText(confirmSecondText);
        }
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_ok_second.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Throws NullPointerException if called before onViewCreated, because dialog is still null
     * then.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show(Context context) {
        // Does nothing when the fragment is already added or when the context is not a
        // FragmentActivity, so a repeated call or a plain Context shows nothing.
        if (!isAdded() && context instanceof androidx.fragment.app.FragmentActivity) {
            show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm clicks only call their listener; with a null listener the click does nothing and
        // the dialog stays open.
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        } else if (id == R.id.btn_ok_second) {
            if (confirmSecondListener != null) {
                confirmSecondListener.onClick(v);
            }
        } else if (id == R.id.btn_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            // Cancel dismisses even when no cancel listener is set, and only after the listener
            // has run.
            dismiss();
        }
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getConfirmSecondListener() {
        return confirmSecondListener;
    }

    public void setConfirmSecondListener(View.OnClickListener confirmSecondListener) {
        this.confirmSecondListener = confirmSecondListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
