package com.privobex.fenretec_core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * CAN 报文的添加方式选择：手动添加或从表格导入。调用方给两个按钮设置点击动作。
 */
public class SelectAddCanMessageDialog extends Dialog {

    public final Button btn_add;
    public final Button btn_input;

    public SelectAddCanMessageDialog(Context context) {
        super(context);
        setTitle("添加报文");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        btn_add = new Button(context);
        btn_add.setText("手动添加");
        btn_input = new Button(context);
        btn_input.setText("表格导入");
        content.addView(btn_add);
        content.addView(btn_input);
        setContentView(content);
    }
}
