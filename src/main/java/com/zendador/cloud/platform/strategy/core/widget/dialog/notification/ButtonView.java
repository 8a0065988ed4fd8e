/*
 * Builds a row of buttons from a list of ButtonConfig entries inside an inflated container, and
 * keeps the created Button objects in a list so a click listener can be attached to them and they
 * can be removed again. Each button carries its ButtonConfig as a tag, so one shared click handler
 * can tell which entry was pressed. Callers add buttons first, then set the listener, and call
 * clear before building a new set.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ButtonView extends LinearLayout {

    protected LinearLayout container;
    /**
     * Holds the buttons in creation order; setOnButtonClickListener and clear work on this list,
     * not on the container's children.
     */
    protected List<Button> buttons = new ArrayList<>();
    protected OnButtonClickListener listener;

    public ButtonView(Context context) {
        super(context);
        init(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Inflates into this view itself, so the layout's root children become children of this
        // LinearLayout and ll_btn_container must exist in that layout.
        inflate(context, R.layout.layout_button_view,this);
        container = findViewById(R.id.ll_btn_container);
    }

    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * A null argument keeps the current list; only the list is replaced, and views already in the
     * container stay.
     */
    public ButtonView setButtons(List<Button> buttons) {
        if (buttons != null){
            this.buttons = buttons;
        }
        return this;
    }

    /**
     * 添加数据
     */
    public ButtonView addButtonView(List<ButtonConfig> list){
        // A null list is treated as empty, so nothing is added and the same instance is still
        // returned for chaining.
        if(null == list){
            list = new ArrayList<>();
        }
        int buttonSum = list.size();
        if (buttonSum > 0) {
            Context context = getContext();
            int cdm = AutoSizeUtils.dp2px(context, 4.0F);
            int cdv = AutoSizeUtils.dp2px(context, 2.0F);
            int height = AutoSizeUtils.dp2px(context, 40.0F);
            for (ButtonConfig data : list) {
                Button button = new Button(context);
                button.setTag(R.id.btn_data, data);
                button.setBackgroundResource(R.drawable.bg_btn);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setPadding(0,0,0,0);
                layoutParams.setMargins(cdm, cdv, cdm, cdv);
                // Weight is set only for two or more buttons, so they share spare width equally; a
                // lone button keeps its wrap-content width.
                if (buttonSum != 1) {
                    layoutParams.weight = 1.0F;
                }
                layoutParams.height = height;
                button.setText(data.name);
                button.setTextColor(0xffffffff);
                button.setLayoutParams(layoutParams);
                container.addView(button);
                buttons.add(button);
            }
        }
        return this;
    }

    /**
     * 整个条目的点击事件
     * @param listener 按钮点击监听
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        // Only buttons present at this moment get the listener, so this must run after
        // addButtonView.
        if (buttons.size() > 0) {
            for (Button button : buttons) {
                button.setOnClickListener(listener);
            }
        }
    }

    /**
     * 清除所有视图
     */
    public void clear(){
        if (container != null){
            container.removeAllViews();
        }
        buttons.clear();
    }

    /**
     * Extends View.OnClickListener so the same object can be passed straight to
     * Button.setOnClickListener.
     */
    public interface OnButtonClickListener extends View.OnClickListener{
        @Override
        void onClick(View v);
    }

}
