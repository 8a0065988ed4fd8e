package com.privobex.fenretec_core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 故障详情的冻结帧命令选择：所有帧命令或本地命令。调用方给两个按钮设置点击动作。
 */
public class SelectDtcFrameCommandDialog extends Dialog {

    public final Button btn_all_snapshot;
    public final Button btn_local_snapshot;

    public SelectDtcFrameCommandDialog(Context context) {
        super(context);
        setTitle("选择冻结帧");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        btn_all_snapshot = new Button(context);
        btn_all_snapshot.setText("所有帧");
        btn_local_snapshot = new Button(context);
        btn_local_snapshot.setText("本地帧");
        content.addView(btn_all_snapshot);
        content.addView(btn_local_snapshot);
        setContentView(content);
    }
}
