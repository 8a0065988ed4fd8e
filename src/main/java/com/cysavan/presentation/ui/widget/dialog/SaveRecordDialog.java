/*
 * Summarizes a finished recording (title, date, duration and a count) and lets the user keep it,
 * cancel, or delete it. showDialog stores the four values and shows the fragment once.
 * onSaveInstanceState writes them to the bundle and onViewCreated reads them back, so they survive
 * recreation. Each button and the back key dismiss first and then call the matching listener
 * method, and outside taps are ignored. Both setters return this so they can be chained before
 * showDialog.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drasarex.hileiaps.R;

public class SaveRecordDialog extends ProxyDialogFragment {

    private String TAG = "SaveRecordDialog";
    private String title;
    private String date;
    private String duration;
    /**
     * Number written into the count label; 0 unless showDialog or the saved state sets it.
     */
    private int count = 0;

    public static SaveRecordDialog newInstance() {
        SaveRecordDialog textTagDialog = new SaveRecordDialog();
        textTagDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        return textTagDialog;
    }

    public SaveRecordDialog() {

    }

    /**
     * Values are stored only when the dialog is not already added, so a call while it is showing
     * changes nothing.
     */
    public void showDialog(String title, String date, String duration, int count,
                           FragmentManager fragmentManager) {
        if (!isAdded()) {
            this.title = title;
            this.date = date;
            this.duration = duration;
            this.count = count;
            showNow(fragmentManager, TAG);
        }
    }

    /**
     * Reports isAdded, not whether the window is visible: it is true from showNow until the
     * dismissal has been committed.
     */
    public boolean isShowing() {
        return isAdded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_save_record, container, false);
    }

    /**
     * These keys must match the reads in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("date", date);
        outState.putString("duration", duration);
        outState.putInt("count", count);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A bundle arrives only on recreation. title has no default, so a missing key leaves it
        // null, while date and duration fall back to an empty string and count to 0.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            date = savedInstanceState.getString("date", "");
            duration = savedInstanceState.getString("duration", "");
            count = savedInstanceState.getInt("count", 0);
        }
        Dialog dialog = getDialog();
        // The key listener runs before the dialog's own back handling, so back dismisses and
        // reports cancel even after setDialogCancelable(false); returning true consumes the key.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                if (mOnSaveRecordClickListener != null) mOnSaveRecordClickListener.onCancelClick();
                return true;
            }
            return false;
        });
        TextView confirmButton = view.findViewById(R.id.save_dialog_confirm);
        TextView cancelButton = view.findViewById(R.id.save_dialog_cancel);
        TextView deleteButton = view.findViewById(R.id.tv_delete_video);
        TextView tvTime = view.findViewById(R.id.tv_save_dialog_time);
        TextView tvDuration = view.findViewById(R.id.save_dialog_duration);
        TextView tvMark = view.findViewById(R.id.save_dialog_mark);
        TextView tvTitle = view.findViewById(R.id.save_dialog_title);
        // An empty date or duration keeps the layout's own text.
        if (!date.isEmpty()) {
            tvTime.setText(date);
        }
        if (!duration.isEmpty()) {
            tvDuration.setText(duration);
        }
        // Always set, so a count of 0 still appears, formatted through the record_count_number
        // string.
        tvMark.setText(String.format(getString(R.string.record_count_number), count));

        // The null checks let layouts that omit the title or any button still open.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                dismiss();
                if (mOnSaveRecordClickListener != null) mOnSaveRecordClickListener.onCertainButtonClick();
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                dismiss();
                if (mOnSaveRecordClickListener != null) mOnSaveRecordClickListener.onCancelClick();
            });
        }
        if(deleteButton!=null){
            deleteButton.setOnClickListener(v -> {
                dismiss();
                if (mOnSaveRecordClickListener != null) mOnSaveRecordClickListener.onDeleteClick();
            });
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each method is called after dismiss, by the matching button; onCancelClick is also called by
     * the back key.
     */
    public interface OnSaveRecordClickListener {
        void onCancelClick();

        void onDeleteClick();

        void onCertainButtonClick();
    }

    private OnSaveRecordClickListener mOnSaveRecordClickListener;

    public SaveRecordDialog setOnSaveRecordClickListener(OnSaveRecordClickListener onSaveRecordClickListener) {
        this.mOnSaveRecordClickListener = onSaveRecordClickListener;
        return this;
    }


    /**
     * Wraps setCancelable so it can be chained.
     */
    public SaveRecordDialog setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

}
