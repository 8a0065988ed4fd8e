/*
 * Assembly detection menu registered under two routes that, on finishing, first asks the car box
 * to disconnect the ECU. A progress indicator covers the wait, and the base onFinish runs only
 * inside the completion callback, after the disconnect reports back.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly.DefaultAssemblyDetectionPageMenuActivity;

@RouterName({"detection$diagnosis$assembly", "detection$rewrite$assembly"})
@UmengPageTrace
public class DefaultClientDetectionPageMenuActivity extends DefaultAssemblyDetectionPageMenuActivity {

    @Override
    protected void onFinish() {
        getUiHelper().showProgress();
        //如果是客户端并且是总成，则需要在关闭检测页之前，断开连接
        CarBoxManager.getInstance().getEcuAction().disconnectEcu().execute(result -> {
            getUiHelper().dismissProgress();
            DefaultClientDetectionPageMenuActivity.super.onFinish();
        });
    }
}
