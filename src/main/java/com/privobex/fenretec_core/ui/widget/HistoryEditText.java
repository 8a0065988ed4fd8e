/*
 * Extends an edit text with a drop-down of recent entries, kept as one comma-joined preference
 * string under "vin_history". After the first layout pass the history is loaded and the popup
 * shown. From then on the popup opens when the field is empty and is tapped, focused or cleared,
 * and closes once text appears. Choosing a row copies it into the field. The owner must call
 * saveHistory to move the current trimmed text to the front, drop its duplicate and trim a
 * five-entry list.
 */
package com.privobex.fenretec_core.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.privobex.fenretec_core.R;
import com.privobex.fenretec_core.ui.widget.adapter.StringSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryEditText extends AppCompatEditText {

    /**
     * Non-null only while a popup is showing; the dismiss listener resets it so the next show
     * builds a fresh window.
     */
    private  PopupWindow mPop;
    private StringSpinnerAdapter mAdapter = new StringSpinnerAdapter();
    /**
     * Null until the first layout pass loads it, and the popup cannot appear before then.
     */
    private List<String> historyList;

    public HistoryEditText(Context context) {
        super(context);
        init();
    }

    public HistoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    //EditText中的内容被删空时，显示下拉列表
                    showHistoryWindow();
                } else {
                    //EditText中的有内容时，关闭下拉列表
                    dismissHistoryWindow();
                }
            }
        });
        // After a pick the cursor moves to the end. A non-empty pick also fires afterTextChanged,
        // which closes the popup.
        mAdapter.setSpinnerSelectListener(stringValue -> {
            setText(stringValue);
            setSelection(getText().length());
        });
        // Loading waits for layout because the popup width is taken from getWidth, which is zero
        // before the view is measured.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//在布局完成后加载下拉列表数据
                //获取上次记录的下拉列表中的数据
                historyList = loadHistory();

                setHistoryData(historyList);//设置下拉列表数据并显示

                // Removed after one run so later layout passes do not reload and reshow the
                // history.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //getAction是判断点击事件动作，ACTION_DOWN：按下，ACTION_UP：抬起，ACTION_MOVE：移动
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //控件中没有文字时，点击显示下拉列表
            if (getText().length() == 0) {
                showHistoryWindow();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            //获取焦点时控件中没有文字，显示下拉列表
            if (getText().length() == 0) {
                showHistoryWindow();
            } else {
                //获取焦点时控件中已输入文字，关闭下拉列表
                dismissHistoryWindow();
            }
        }
    }

    //数据更新
    public void setHistoryData(List<String> historyList) {
        mAdapter.setStringData(historyList);
        // showHistoryWindow checks the historyList field, not this parameter, so the popup opens
        // only if that field already holds entries.
        showHistoryWindow();
        mAdapter.notifyDataSetChanged();
    }

    //显示下拉列表
    public  void showHistoryWindow() {
        // Does nothing if a popup is already open or there is no history, so repeated calls never
        // stack windows.
        if (mPop == null && historyList != null && historyList.size() > 0) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_view_string_spinner_rv, null);
            RecyclerView mRecyclerView = contentView.findViewById(R.id.rv_string_spinner);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            mPop = new PopupWindow(contentView, getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            mPop.setOutsideTouchable(true);
            // A non-focusable popup leaves focus and typing with the edit text, while outside
            // touches close it.
            mPop.setFocusable(false);
            mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPop.showAsDropDown(this);
            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPop = null;
                }
            });
        }
    }

    //关闭下拉列表
    public  void dismissHistoryWindow() {
        if (null != mPop) mPop.dismiss();
    }

    //保存下拉列表数据
    public  void saveHistory() {
        // Blank or whitespace-only text is not saved.
        if (getText().toString().trim().length() == 0)
            return;

        //列表中已存在该条数据时先将其移除
        if (historyList != null) {
            // The removal inside the for-each is followed at once by break, which avoids a
            // concurrent-modification error; only the first equal entry is removed.
            for (String history : historyList) {
                if (history.equals(getText().toString().trim())) {
                    historyList.remove(history);
                    break;
                }
            }

            //更新数据时判断，数据已有5条时，将最后一条数据移除
            if (historyList.size() >= 5) {
                historyList.remove(4);
            }

            //将新数据插在首位
            historyList.add(0, getText().toString().trim());
        }

        //拼接最终数据
        StringBuilder result = new StringBuilder();
        // Joins with commas and no trailing comma, so [f,a] is stored as "f,a". An entry that
        // itself contains a comma is read back by loadHistory as two entries.
        for (int i = 0; i < historyList.size(); i++) {
            result.append(historyList.get(i));
            if (i < historyList.size() - 1) {
                result.append(",");
            }
        }
        PreferenceSettings
                .getInstance()
                .saveTargetInfo("vin_history", result.toString());
    }

    //读取本地下拉列表记录
    public List<String> loadHistory() {
        String spHistory = PreferenceSettings
                .getInstance()
                .obtainTargetInfo("vin_history", String.class);
        // No or an empty stored string (before the first save) gives an empty list. The copy must
        // be resizable because saveHistory removes and inserts entries.
        if (spHistory == null || spHistory.isEmpty()) {
            return new ArrayList<>();
        } else {
            // split with no limit drops trailing empty strings, so "a,b," loads as [a,b].
            String[] tempHistory = spHistory.split(",");
            //new ArrayList不会跟随数组的变化而变化，所以使用该语句初始化数据信息
            return new ArrayList<>(Arrays.asList(tempHistory));
        }
    }
}
