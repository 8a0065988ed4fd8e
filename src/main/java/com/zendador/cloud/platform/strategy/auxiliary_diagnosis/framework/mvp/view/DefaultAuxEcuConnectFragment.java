/*
 * Adds an auxiliary button to the assembly ECU connect screen. Tapping it opens the auxiliary
 * diagnosis query screen in another module through the router.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultAssemblyEcuConnectFragment;

public class DefaultAuxEcuConnectFragment  extends DefaultAssemblyEcuConnectFragment{

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        // Runs after super.onContentLayoutCreated, so the parent has finished setting up the
        // content view before the button is shown and wired.
        defaultViewHolder.auxButton.setVisibility(View.VISIBLE);
        defaultViewHolder.auxButton.setOnClickListener(v -> {
            //组件连接成功后辅助检测入口 跨模块路由
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("app$auxiliary_diagnosis_query")
                    .build()
                    .start();

        });
    }
}
