/*
 * Collects a title from a text field and an optional category from a collapsible list, then hands
 * both to a confirm listener. showDialog resets the chosen category, copies in the category names
 * and shows the fragment once. onViewCreated binds those names to a CategoryAdapter and wires the
 * header, list and buttons. Picking an item stores it, writes it into the header and collapses the
 * list, while tapping the header only expands it. Confirm checks that the title is non-empty and
 * at most 250 characters, then clears the field, dismisses and calls the listener; cancel clears,
 * dismisses and calls onCancel.
 */
package com.cysavan.presentation.ui.widget.dialog;

import com.cysavan.hileiaps.dialog.ProxyDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.hileiaps.R;
import com.cysavan.presentation.ui.adapter.record.CategoryAdapter;
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager;
import com.cysavan.publiclib.toast.ToastUtils;
import com.cysavan.publiclib.utils.LeiaBoxUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditChooseDialog extends ProxyDialogFragment {

    private final String TAG = "EditChooseDialog";
    private AppCompatEditText titleEdit;
    private TextView tvCategory;
    private RecyclerView rvCategory;
    private CategoryAdapter categoryAdapter;
    /**
     * True while the category list is open; reset in onViewCreated and by each item click.
     */
    private boolean isExpand = false;
    private AppCompatImageView ivCategory;

    /**
     * Rejects any inserted text containing a character the pattern matches. The whole insertion is
     * replaced by an empty string and a toast is shown, and returning null keeps the insertion as
     * typed.
     */
    private final InputFilter emojiFilter = new InputFilter() {
        final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The matcher runs over all of source rather than only the start..end slice, so one
            // matching character anywhere in a paste drops the entire paste.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.input_limit_face));
                return "";
            }
            return null;
        }
    };

    /**
     * Frameless shared style and non-cancelable, so the back key does not close it; together with
     * the outside-touch setting in onViewCreated, only the two buttons close it.
     */
    public static EditChooseDialog newInstance() {
        EditChooseDialog editDialog = new EditChooseDialog();
        editDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.common_dialog_style);
        editDialog.setCancelable(false);
        return editDialog;
    }

    /**
     * Category names for the next showing; filled by showDialog and handed to the adapter in
     * onViewCreated.
     */
    private final ArrayList<String> categoryItems = new ArrayList<>();

    /**
     * Clearing before addAll makes each call replace the previous names; later changes to the
     * caller's list do not reach this one. An empty list leaves the dropdown with no items.
     */
    public void showDialog(ArrayList<String> list, FragmentManager fragmentManager) {
        chooseCategory = "";
        categoryItems.clear();
        categoryItems.addAll(list);
        show(fragmentManager);
    }

    /**
     * showNow commits synchronously, so isAdded is already true when it returns and an immediate
     * second call is skipped.
     */
    private void show(FragmentManager fragmentManager) {
        if (!isAdded()) {
            showNow(fragmentManager, "EditChooseDialog");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_choose, container, false);
    }

    /**
     * Drops the listener along with the view, so a reused instance needs setOnConfirmClickListener
     * again before it is shown.
     */
    @Override
    public void onDestroyView() {
        mOnConfirmClickListener = null;
        super.onDestroyView();
    }

    /**
     * Stays empty until an item is picked; confirm passes it as is, so confirming without a pick
     * sends an empty category.
     */
    private String chooseCategory = "";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        categoryAdapter = new CategoryAdapter();
        rvCategory = view.findViewById(R.id.rv_category);
        titleEdit = view.findViewById(R.id.et_choose_title);
        // setFilters replaces the field's whole filter array, so any filters set by the layout are
        // replaced by this one filter.
        titleEdit.setFilters(new InputFilter[]{emojiFilter});
        TextView confirmButton = view.findViewById(R.id.edit_dialog_confirm);
        TextView cancelButton = view.findViewById(R.id.edit_dialog_cancel);
        tvCategory = view.findViewById(R.id.tv_category);
        tvCategory.setMovementMethod(ScrollingMovementMethod.getInstance());
        ConstraintLayout clCategory = view.findViewById(R.id.cl_category);
        ivCategory = view.findViewById(R.id.iv_category);
        rvCategory.setLayoutManager(new VerticalLayoutManager(requireContext()));
        rvCategory.setAdapter(categoryAdapter);
        categoryAdapter.setList(categoryItems);
        isExpand = false;
        // Selection stores the text, colours the header blue with the blue arrow, hides the list
        // and resets isExpand, so the next header tap can open the list again.
        categoryAdapter.setOnItemClickListener((adapter, view1, position) -> {
            chooseCategory = categoryAdapter.getData().get(position);
            tvCategory.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_color));
            tvCategory.setText(chooseCategory);
            ivCategory.setImageResource(R.drawable.ic_down_blue);
            rvCategory.setVisibility(View.GONE);
            isExpand = false;
        });
        // The header only opens the list; the only way to close it is to pick an item.
        clCategory.setOnClickListener(v -> {
            if (!isExpand) {
                if (rvCategory.getVisibility() == View.GONE) {
                    isExpand = true;
                    rvCategory.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmButton.setOnClickListener(v -> {
            String title = Objects.requireNonNull(titleEdit.getText()).toString();
            if (title.isEmpty()) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.please_input_tile));
                return;
            }
            // The limit counts UTF-16 chars: a 251-char title shows the limit toast and leaves the
            // dialog open, and 250 passes.
            if (title.length() > 250) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.input_limit));
                return;
            }
            // The title was read into a local first, so clearing the field here does not change
            // what the listener receives; the listener runs after dismiss has been requested.
            titleEdit.setText("");
            dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick(title, chooseCategory);
            }
        });
        cancelButton.setOnClickListener(v -> {
            titleEdit.setText("");
            dismiss();
            if (mOnConfirmClickListener != null) mOnConfirmClickListener.onCancel();
        });
        dialog.setCanceledOnTouchOutside(false);
    }


    /**
     * onConfirmClick gets the validated title and the picked category, or an empty string;
     * onCancel runs after the cancel button.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(String title, String category);

        void onCancel();
    }

    private OnConfirmClickListener mOnConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

}
