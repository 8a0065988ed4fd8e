/*
 * An AutoCompleteTextView that shows its suggestion list without waiting for a threshold.
 * enoughToFilter always returns true, and setThreshold only stores a clamped value that
 * getThreshold reports back. On focus it refilters non-empty text and opens the list if the text
 * is at least minTextLength long and the adapter is empty or holds a String that starts with the
 * text. Every TextWatcher added is wrapped, so after its own callback the list is refiltered and
 * shown again.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

/**
 * 功能描述(FunDesc)：作用:解决AutoCompleteTextView中threshold阈值设置导致无法自动弹出提示下拉框的问题<br/>
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    /**
     * Read only through getThreshold, so it does not gate filtering.
     */
    private int  myThreshold;
    /**
     * Minimum text length for opening the list on focus. The default of 0 lets even empty text
     * qualify.
     */
    private int minTextLength = 0;

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        if (focused) {
            // 在当前textView获取焦点时，判断当前输入框（即上面的this）中是否有输入内容，来决定是否弹出下拉提示框
            if (!Check.isEmpty(getText()))
                performFiltering(getText(), 0);

            //使用isPopupShowing()有问题，下拉不能再弹出，使用以下方法判断
            if(getText().length() >= this.minTextLength) {
                // true means "show the list". It stays true when the adapter is empty.
                boolean index = true;
                // The adapter must be an ArrayAdapter of Strings, because items are cast that way
                // below.
                if(getAdapter().getCount() > 0)
                {
                    index = false;
                    //校验输入字符 和 Adapter数据
                    for(int i = 0; i < getAdapter().getCount(); i++){

                        String s = (String) ((ArrayAdapter)getAdapter()).getItem(i);
                        // Case-insensitive prefix test: "ab" matches "Abc", and items shorter than
                        // the text are skipped before substring is called.
                        if(s.length() >= getText().length() && s.substring(0,getText().length()).equalsIgnoreCase(getText().toString())){
                            index = true;
                            break;
                        }
                    }
                }

                if(index)
                    showDropDown();
            }
        }
        // super runs after the dropdown decision, so default focus handling follows it.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    //自定义
    public void setContentLimit(int limit){
        this.minTextLength = limit;
    }

    @Override
    public void setThreshold(int threshold) {

        if (threshold < 0) {
            // Negative values are clamped, so -3 is stored as 0.
            threshold = 0;
        }
        myThreshold = threshold;
    }

    @Override
    public int getThreshold() {

        // 返回 后续设置的阈值
        return myThreshold;
    }

    /**
     * Always true, so any text, even empty, can be filtered.
     */
    @Override
    public boolean enoughToFilter() {
        // 所有输入框允许提示
        return true;
    }

    /**
     * 添加 输入框内容 改变时触发的监听事件
     */
    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        // 对文本变化事件的监听 扩充
        super.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each callback is forwarded unchanged to the caller's watcher.
                watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caller's watcher runs first, then the list is refiltered.
                watcher.afterTextChanged(s);

                // 内容改变之后，对下拉框中的内容进行过滤
                if (getFilter() != null)
                    performFiltering(getText(), 0);
                // Shown even when there is no filter to run.
                showDropDown();
            }
        });
    }
}
