/*
 * Hosts the assembly ECU connection fragment and guards back navigation with a confirmation
 * dialog. Confirming calls disconnect, which shows progress, asks the car-box controller to
 * disconnect and only then performs the real back navigation through super.onBackPressed;
 * cancelling just dismisses the dialog.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultAssemblyEcuConnectFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultEcuConnectFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RouterName("detection$menu$assembly")
@UmengPageTrace
public class DefaultEcuConnectActivity extends DefaultFragmentActivity {

    /**
     * Typed as DefaultEcuConnectFragment but filled with the assembly subclass; created once,
     * lazily.
     */
    protected DefaultEcuConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAssemblyEcuConnectFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Does not call super here, so pressing back alone never closes the screen; only the
        // confirm button leads to disconnect.
        getUiHelper().showTips(
                0,
                R.string.detection_connect_tips_quit_connection,
                R.string.label_dialog_button_confirm,
                (dialog, which) -> DefaultEcuConnectActivity.this.disconnect(),
                R.string.label_dialog_button_cancel,
                (dialog, which) -> dialog.dismiss());
    }

    protected void disconnect() {
        getUiHelper().showProgress();

        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        // Without a registered controller there is nothing to disconnect, so progress is cleared
        // and the screen closes immediately.
        if (carBoxController == null) {
            getUiHelper().dismissProgress();
            super.onBackPressed();
            return;
        }
        // super.onBackPressed inside the lambda refers to the base class, bypassing the dialog
        // override above; the response model itself is ignored.
        carBoxController.disconnect().execute((ExecuteConsumer<CarBoxDataModel>) response -> {
            getUiHelper().dismissProgress();
            super.onBackPressed();
        });

    }
}
