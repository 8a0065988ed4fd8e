package com.cysavan.presentation.ui.widget.formatter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats an input field's text as it is typed: each '#' of textFormat takes one typed character, other
 * characters of the format (spaces...) are put in between; characters not allowed are dropped.
 */
public abstract class BaseInputTextFormatter implements TextWatcher, InputFilter {
    protected String textFormat = "";
    private boolean formatting;

    /** The characters the field takes (including the format's separators). */
    public abstract String getAllowableCharacters();

    /** Formats the field's text from now on. */
    public void attach(EditText editText) {
        editText.addTextChangedListener(this);
        editText.setFilters(new InputFilter[]{this});
    }

    /** The text in its format: the typed characters put into the '#' slots. */
    public String format(CharSequence text) {
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (getAllowableCharacters().indexOf(c) >= 0 && (c == '#' || textFormat.indexOf(c) < 0)) {
                raw.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < textFormat.length() && next < raw.length(); i++) {
            char f = textFormat.charAt(i);
            out.append(f == '#' ? raw.charAt(next++) : f);
        }
        return out.toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (getAllowableCharacters().indexOf(source.charAt(i)) >= 0) kept.append(source.charAt(i));
        }
        return kept.length() == end - start ? null : kept;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = format(s);
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
