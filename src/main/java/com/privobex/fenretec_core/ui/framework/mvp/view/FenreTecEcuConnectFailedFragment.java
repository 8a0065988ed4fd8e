/*
 * Static screen shown when the ECU connection fails. It sets a fixed, centered title, shows a
 * layout with a reconnect button, and loads no data when displayed.
 */
package com.privobex.fenretec_core.ui.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fenretec_core.R;

public class FenreTecEcuConnectFailedFragment extends DefaultTitleBarFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle("示例卡车技师端");
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ecu_connect_failed;
    }

    @Override
    protected void onContentLayoutCreated(View container) {
        // Reconnect does not retry here. It only calls onBackPressed to leave this screen.
        container.findViewById(R.id.btn_re_connect).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onDisplay() {
    }

}
