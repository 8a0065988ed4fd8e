package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that asks for one line of text. The text goes to the inputted listener when the
 * positive button is pressed; the dialog stays open while the listener returns false.
 */
public class InputDialogPlus {

    public interface OnTextInputtedListener {
        boolean onTextInputted(String text);
    }

    public interface OnNegativeListener {
        void onNegative();
    }

    private final Context context;
    private final EditText editText;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private OnTextInputtedListener onTextInputtedListener;
    private OnNegativeListener onNegativeListener;

    private InputDialogPlus(Context context) {
        this.context = context;
        this.editText = new EditText(context);
        this.editText.setSingleLine(true);
        this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.positiveText = context.getString(android.R.string.ok);
    }

    public static InputDialogPlus create(Context context) {
        return new InputDialogPlus(context);
    }

    public InputDialogPlus setTitle(int titleId) {
        this.title = context.getString(titleId);
        return this;
    }

    public InputDialogPlus setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public InputDialogPlus setInputType(int inputType) {
        editText.setInputType(inputType);
        return this;
    }

    public InputDialogPlus setInputHint(int hintId) {
        editText.setHint(hintId);
        return this;
    }

    public InputDialogPlus setInputDefault(CharSequence text) {
        editText.setText(text);
        if (text != null) editText.setSelection(text.length());
        return this;
    }

    /** Only these characters can be typed. */
    public InputDialogPlus setInputFilter(String digits) {
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        return this;
    }

    public InputDialogPlus addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        return this;
    }

    public InputDialogPlus setPositiveButton(int textId) {
        this.positiveText = context.getString(textId);
        return this;
    }

    public InputDialogPlus setOnNegativeListener(OnNegativeListener listener) {
        this.onNegativeListener = listener;
        return this;
    }

    public InputDialogPlus setOnTextInputtedListener(OnTextInputtedListener listener) {
        this.onTextInputtedListener = listener;
        return this;
    }

    public EditText getEditText() {
        return editText;
    }

    public AlertDialog show() {
        FrameLayout frame = new FrameLayout(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, 0, padding, 0);
        frame.addView(editText);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(frame)
                .setCancelable(false)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (onNegativeListener != null) onNegativeListener.onNegative();
                })
                .create();
        dialog.setOnShowListener(d -> {
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> {
                String text = editText.getText().toString();
                if (onTextInputtedListener == null || onTextInputtedListener.onTextInputted(text)) dialog.dismiss();
            });
        });
        dialog.show();
        return dialog;
    }
}
