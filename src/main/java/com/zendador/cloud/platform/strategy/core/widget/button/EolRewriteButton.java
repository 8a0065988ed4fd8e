package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** The button that starts an EOL rewrite: a tap hands the button to the rewrite handle listener. */
public class EolRewriteButton extends Button {

    /** What the EOL rewrite pages do when the rewrite is asked for. */
    public interface RewriteHandleListener {
        void onRewriteHandle(View view);
    }

    public EolRewriteButton(Context context) {
        super(context);
    }

    public EolRewriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRewriteHandleListener(RewriteHandleListener listener) {
        setOnClickListener(listener == null ? null : listener::onRewriteHandle);
    }
}
