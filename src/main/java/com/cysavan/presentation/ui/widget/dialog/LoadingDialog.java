/*
 * Shows a spinner dialog with optional text and guards against adding it twice. showContent stores
 * the text before showing. showDialog sets showPending and issues an asynchronous show, and
 * onViewCreated clears the flag once the view exists, binds the text and keeps the spinner for
 * setLoadingColor. hideDialog clears the pending flag and dismisses.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drasarex.hileiaps.R;
import com.cysavan.presentation.ui.widget.loadingview.SpinKitView;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.util.Objects;

public class LoadingDialog extends ProxyDialogFragment {


    private static final String TAG = "LoadingDialog";

    private SpinKitView loadingView;
    private String loadingContent = "";
    /**
     * Covers the gap between the asynchronous show commit and isAdded turning true, so two quick
     * showDialog calls add the fragment only once.
     */
    private boolean showPending;

    public static LoadingDialog newInstance() {
        LoadingDialog dialog = new LoadingDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Returns this so it can be chained before showDialog; the text is read only in onViewCreated,
     * so text set after the view exists is not displayed.
     */
    public LoadingDialog showContent(String content) {
        loadingContent = content;
        return this;
    }

    /**
     * Has no effect until onViewCreated has stored the spinner; resourceId is a colour resource,
     * resolved through the application context.
     */
    public void setLoadingColor(int resourceId){
        if (loadingView != null){
            loadingView.setColor(ContextCompat.getColor(LeiaBoxUtils.getContext(),resourceId ));
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (!isAdded() && !showPending) {
            showPending = true;
            show(fragmentManager);
        }

    }

    /**
     * Skips the showPending guard and commits asynchronously under TAG.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    /**
     * Resets the guard so that the next showDialog call is accepted.
     */
    public void hideDialog() {
        showPending = false;
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before content is set, so it and the transparent
        // background are applied before the layout is inflated.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_loading, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPending = false;
        TextView content = view.findViewById(R.id.tv_loading_content);
        if (content != null) {
            // Empty content keeps the layout's own text.
            if (!loadingContent.isEmpty()) {
                content.setText(loadingContent);
            }
        }
        loadingView = view.findViewById(R.id.loadView);

        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(false);
    }
}
