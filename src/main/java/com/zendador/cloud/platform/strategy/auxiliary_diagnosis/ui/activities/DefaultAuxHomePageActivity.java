/*
 * Extends the home page: after base setup it flags a module as supported locally and blanks the
 * toolbar title. It also offers setAction, which adds a toolbar link to the model info page.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

@UmengPageTrace
@RouterName("app$home")
public class DefaultAuxHomePageActivity extends DefaultHomePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed page path, module key and true are passed to the inherited setModuleSupportLocal
        // after the base onCreate finishes.
        setModuleSupportLocal("rxd/vehicleNavPage/","auxiliaryDiagnosis",true);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // The title is cleared before the toolbar is handed to the base class, so the base class
        // never shows a default title.
        toolbar.setTitle("");
        super.setSupportActionBar(toolbar);
    }

    /**
     * Each call adds another right-aligned white text view with a 10 dp right margin, converted to
     * pixels, and a text size of 15, which is in sp by default. Tapping it routes to
     * "app$model_info", the route name declared by DefaultAuxModelInfoListActivity.
     */
    public void setAction(Toolbar toolbar) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = AutoSizeUtils.dp2px(DefaultAuxHomePageActivity.this,10);
        TextView textView = new TextView(DefaultAuxHomePageActivity.this);
        textView.setLayoutParams(params);
        textView.setText(getString(R.string.title_home_model_info));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setOnClickListener((view) -> {
            RouterWrapper.newBuilder(this)
                    .setRouterName("app$model_info")
                    .build()
                    .start();
        });
        toolbar.addView(textView);
    }
}
