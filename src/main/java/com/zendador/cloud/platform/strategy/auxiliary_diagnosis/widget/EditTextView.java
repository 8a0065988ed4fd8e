/*
 * A search-style edit box. While it is unfocused and empty, onDraw shifts the canvas so the hint
 * and left icon sit centered. Once focus arrives on empty text, it draws normally with the left
 * icon and, if text is present, a clear icon on the right. The view registers itself in init as
 * its own focus, key and text listener. afterTextChanged picks the clear icon, and onDraw applies
 * it. Enter hides the keyboard and fires the search callback on key up, and a tap over the right
 * icon column clears the text and fires the clear callback.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.zendador.cloud.platform.strategy.core.kit.R;

public class EditTextView extends AppCompatEditText implements View.OnKeyListener,View.OnFocusChangeListener,TextWatcher {
    private Drawable drawableLeft;
    private Drawable drawableDel;
    /**
     * Captured in init from getCompoundDrawables (left, top, right, bottom). Index 0 supplies the
     * left icon.
     */
    private Drawable[] drawables;

    /**
     * False means centered-hint drawing. It becomes true when focus arrives on empty text and
     * false when focus leaves empty text. It never changes while text is present.
     */
    private boolean isShowNormal = false;
    /**
     * True while an Enter key event is in progress, so focus changes caused by the search key do
     * not switch the drawing mode.
     */
    private boolean pressSearch = false;

    private OnSearchClickListener listener;
    private OnClearClickListener clearlistener;

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener clearlistener) {
        this.clearlistener = clearlistener;
    }

    public EditTextView(Context context) {
        this(context, null);
        init();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);
        drawables = this.getCompoundDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(isShowNormal){
            if(length() < 1){
                drawableDel = null;
            }
            // Runs on every normal-mode draw. Top and bottom drawables are replaced with null, and
            // the right slot shows drawableDel, which is null when the box is empty.
            this.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,drawableDel,null);
            super.onDraw(canvas);
        }else{
            // drawableLeft is only assigned here, so normal mode shows the left icon only after at
            // least one centered draw.
            drawableLeft = drawables[0];
            //获取 hint内容长度
            CharSequence hint = getHint();
            // Example of the centering shift: width 600, paddings 20 and 20, hint 200, icon 40 and
            // drawable padding 10 give (600 - 250 - 40) / 2 = 155 px to the right.
            float hintWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            //获取padding
            int padding = getCompoundDrawablePadding();
            //获取left图片宽度
            int drawableLeftWidth = drawableLeft == null ? 0 : drawableLeft.getIntrinsicWidth();
            //获取已被用去的空间
            float editTextAlreadyUseSpace = hintWidth + drawableLeftWidth + padding;
            //获取EditText总长度 减去已被用去的空间的一半 除去多余的边距 让水平居中
            float translateSpace = (getWidth() - editTextAlreadyUseSpace - getPaddingLeft() - getPaddingRight()) / 2.0F;
            //真正移动的位置
            canvas.translate(translateSpace, 0);

            super.onDraw(canvas);
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focus events during an Enter press are ignored completely.
        if(pressSearch){
            return;
        }

        // The mode only changes while the box is empty.
        if(TextUtils.isEmpty(getText().toString())){
            if(hasFocus){
                isShowNormal = true;
            }else{
                isShowNormal = false;
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean isPress = (keyCode == KeyEvent.KEYCODE_ENTER);
        // Set on both down and up events of Enter, and cleared by any other key.
        pressSearch = isPress;

        if(isPress && listener != null){
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0) ;
            }
            //抬起
            if(event.getAction() == KeyEvent.ACTION_UP){
                // Cleared before the callback, so focus changes made by the listener are handled
                // again.
                pressSearch = false;
                listener.onSearchClick(view);
            }
        }
        // Returning false lets normal key handling continue after the callback.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //判断是否点击了 叉号
        if(event.getAction() == MotionEvent.ACTION_UP){
            // The x range lies between width minus total right padding (the right drawable plus
            // its padding) and width minus plain right padding, which is the right icon's column.
            // Any y counts, and the event still reaches super.
            boolean isInnerWidth = event.getX() > (this.getWidth() - this.getTotalPaddingRight()) && (event.getX() < (this.getWidth() - this.getPaddingRight()));
            if(isInnerWidth){
                // Setting empty text fires afterTextChanged, which drops drawableDel, so the clear
                // icon disappears on the next draw.
                this.setText("");
                if(this.clearlistener != null){
                    clearlistener.onClearClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnSearchClickListener{
        void onSearchClick(View view);
    }

    public interface OnClearClickListener{
        void onClearClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        // Only decides which icon to use; onDraw in normal mode is what puts it on screen.
        if(length() < 1){
            drawableDel = null;
        }else{
            drawableDel = getResources().getDrawable(R.drawable.ic_action_search_clear);
        }
    }
}
