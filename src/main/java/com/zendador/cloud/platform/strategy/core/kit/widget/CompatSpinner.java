package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that can show a prompt entry (position 0) before its items, each item shown by the
 * name the caller gives.
 */
public class CompatSpinner extends AppCompatSpinner {

    /** The text an item shows. */
    public interface ContentNameProvider<T> {
        String getName(T item);
    }

    public CompatSpinner(Context context) {
        super(context);
    }

    public CompatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /** The prompt at position 0 (its selected item is the prompt text), then the items. */
    public <T> void initializeSimpleContent(String prompt, List<T> items, ContentNameProvider<T> names) {
        List<Object> entries = new ArrayList<>();
        entries.add(prompt);
        if (null != items) entries.addAll(items);
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return label(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return label(super.getDropDownView(position, convertView, parent), position);
            }

            @SuppressWarnings("unchecked")
            private View label(View view, int position) {
                if (position > 0 && view instanceof TextView) ((TextView) view).setText(names.getName((T) getItem(position)));
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /** Asked before the list opens; true keeps it closed. */
    public interface OnInterceptListener {
        boolean onIntercept();
    }

    private OnInterceptListener onInterceptListener;

    public void setOnInterceptListener(OnInterceptListener listener) {
        this.onInterceptListener = listener;
    }

    @Override
    public boolean performClick() {
        if (onInterceptListener != null && onInterceptListener.onIntercept()) return true;
        return super.performClick();
    }
}
