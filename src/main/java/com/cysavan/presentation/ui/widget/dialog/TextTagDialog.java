/*
 * Shows a modal dialog where the user types a text tag or picks one from a wrapping row of preset
 * tags, then reports the text. showDialog copies the caller's items into tagItems and commits the
 * fragment at once. onViewCreated binds that list to the adapter and wires the listeners. Tapping
 * a preset marks it as the only chosen item and copies its text into the input field. Confirm
 * checks the text length before dismissing and passing the text to the listener; cancel clears the
 * field, dismisses and calls onCancel.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.drasarex.hileiaps.R;
import com.cysavan.presentation.ui.adapter.record.TextRecordAdapter;
import com.cysavan.presentation.ui.adapter.record.VideoSourceItem;
import com.cysavan.publiclib.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTagDialog extends ProxyDialogFragment {
    private String TAG = "TextTagDialog";
    /**
     * Filled only by showDialog before the view exists, and read when the view is built. The items
     * are the caller's own objects, since addAll copies references, so marking one chosen also
     * changes it in the caller's list.
     */
    private final ArrayList<VideoSourceItem> tagItems = new ArrayList<>();
    private TextRecordAdapter textRecordAdapter;
    /**
     * May be null; each callback site checks for null before calling.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    /**
     * No arguments go into a Bundle, so the items reach the dialog only through showDialog.
     */
    public static TextTagDialog newInstance() {
        final TextTagDialog dialog = new TextTagDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        return dialog;
    }

    /**
     * Does nothing if the fragment is already added, so a second call while it is showing keeps
     * the first list. showNow commits synchronously, so isAdded() is already true when it returns.
     */
    public void showDialog(ArrayList<VideoSourceItem> tagItems, @NonNull FragmentManager fragmentManager) {
        if (!isAdded()) {
            this.tagItems.clear();
            this.tagItems.addAll(tagItems);
            showNow(fragmentManager, TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text_tag, container, false);
    }

    private final InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.show(requireActivity().getString(R.string.input_limit_face));
                return "";
            }
            return null;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        textRecordAdapter = new TextRecordAdapter();

        RecyclerView recyclerView = view.findViewById(R.id.rv_text_tags);
        TextView confirm = view.findViewById(R.id.tag_dialog_confirm);
        EditText editText = view.findViewById(R.id.ev_choose_content);
        // This array replaces any filters set by the layout, so only the emoji filter applies
        // here; the 250-character limit is checked on confirm instead.
        editText.setFilters(new InputFilter[]{emojiFilter});
        TextView cancel = view.findViewById(R.id.tag_dialog_cancel);
        // Rows run left to right and wrap onto new lines, each line starting at the left edge with
        // its items centred vertically.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(textRecordAdapter);
        textRecordAdapter.setList(tagItems);
        // Single choice: every item is cleared except the tapped one. The tapped item's text
        // replaces the field's contents, and setText also runs it through the emoji filter. The
        // list is then handed back to the adapter so the marks can be redrawn.
        textRecordAdapter.setOnItemClickListener((adapter, view1, position) -> {
            for (int index = 0; index < tagItems.size(); index++) {
                if (index == position) {
                    editText.setText(tagItems.get(position).getInfo());
                    tagItems.get(index).setInChoose(true);
                } else {
                    tagItems.get(index).setInChoose(false);
                }
            }
            textRecordAdapter.setList(tagItems);
        });
        confirm.setOnClickListener(v -> {
            // Read before the field is cleared below, so the listener still gets the typed text.
            String content = Objects.requireNonNull(editText.getText()).toString();
            // Empty text and anything over 250 characters keep the dialog open with a toast. A
            // 250-character text passes, while 251 characters is rejected.
            if (content.isEmpty()) {
                ToastUtils.show(requireActivity().getString(R.string.please_input_tile));
            }else if(content.length() > 250){
                ToastUtils.show(requireActivity().getString(R.string.input_limit));
            } else {
                // Clearing here means the field starts empty if this same instance is shown again.
                // dismiss runs before the callback.
                editText.setText("");
                dismiss();
                if (null != mOnConfirmClickListener) {
                    mOnConfirmClickListener.onConfirmClick(content);
                }
            }
        });

        cancel.setOnClickListener(v -> {
            editText.setText("");
            dismiss();
            if (null != mOnConfirmClickListener) {
                mOnConfirmClickListener.onCancel();
            }
        });
        // requireNonNull throws if the fragment has no dialog; otherwise this stops taps outside
        // from closing it.
        Objects.requireNonNull(dialog).setCanceledOnTouchOutside(false);
    }

    /**
     * onConfirmClick receives the checked text; onCancel is called only from the cancel button.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(String content);

        void onCancel();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

}
