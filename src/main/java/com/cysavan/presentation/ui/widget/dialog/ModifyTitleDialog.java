/*
 * Lets the user edit an existing title. showDialog stores the given text, onViewCreated places it
 * in the field, and confirm checks the edited text before handing it to the listener. Input passes
 * through a filter that rejects any insertion matching its pattern and shows a toast. The dialog
 * keeps the default cancelable setting, so the back key closes it without calling onCancel;
 * outside taps are ignored.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drasarex.hileiaps.R;
import com.cysavan.publiclib.toast.ToastUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyTitleDialog extends ProxyDialogFragment {

    private String TAG = "ModifyTitleDialog";
    private AppCompatEditText titleEdit;
    /**
     * Text preloaded into the field; updated only when showDialog actually shows the dialog.
     */
    private String title = "";

    public static ModifyTitleDialog newInstance() {
        ModifyTitleDialog editDialog = new ModifyTitleDialog();
        editDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        return editDialog;
    }

    /**
     * hint becomes the field's starting text, not an Android hint; the call is ignored while the
     * dialog is already added.
     */
    public void showDialog(String hint, FragmentManager fragmentManager) {
        if (!isAdded()) {
            title = hint;
            showNow(fragmentManager, TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_modify_title, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        titleEdit = view.findViewById(R.id.et_modify_title);
        titleEdit.setFilters(new InputFilter[]{emojiFilter});
        // Set after setFilters, so the preloaded text also passes through the filter: a title
        // containing a matching character loads as an empty field and shows the toast.
        titleEdit.setText(title);
        TextView confirmButton = view.findViewById(R.id.edit_modify_confirm);
        TextView cancelButton = view.findViewById(R.id.edit_modify_cancel);
        confirmButton.setOnClickListener(v -> {
            // This local shadows the field, so the checks use the edited text rather than the text
            // given to showDialog.
            String title = Objects.requireNonNull(titleEdit.getText()).toString();
            if (title.isEmpty()) {
                ToastUtils.show(requireActivity().getString(R.string.please_input_tile));
                return;
            }
            // The length is counted in UTF-16 chars: 251 fails with a toast and the dialog stays
            // open, while 250 passes.
            if (title.length() > 250) {
                ToastUtils.show(requireActivity().getString(R.string.input_limit));
                return;
            }
            // Dismisses first, then reports the title.
            dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick(title);
            }
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (mOnConfirmClickListener != null) mOnConfirmClickListener.onCancel();
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rejects any insertion containing a character the pattern matches by returning an empty
     * string; null keeps the text as typed. Its toast uses requireActivity, so it relies on the
     * fragment being attached while text is entered.
     */
    private final InputFilter emojiFilter = new InputFilter() {
        final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.show(requireActivity().getString(R.string.input_limit_face));
                return "";
            }
            return null;
        }
    };

    /**
     * onConfirmClick receives the checked, non-empty title; onCancel runs only after the cancel
     * button.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(String title);

        void onCancel();
    }

    private OnConfirmClickListener mOnConfirmClickListener;

    /**
     * Unlike the listener in EditChooseDialog, this one is kept when the view is destroyed.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

}
