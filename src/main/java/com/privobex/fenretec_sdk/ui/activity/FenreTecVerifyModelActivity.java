/*
 * Hosts the vehicle-model check screen, reachable through the router name, and supplies the
 * fragment that does the checking. On creation it builds an AutoUpgradeHelper and forwards
 * onResume and onPause to it. The helper also decides whether a back press may close the screen.
 * Creation also tries once to create a work order for non-expert users.
 */
package com.privobex.fenretec_sdk.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.AutoUpgradeHelper;
import com.privobex.fenretec_sdk.ui.framework.mvp.view.FenreTecVerifyModelFragment;

/**
 * 车型校验界面
 */
@RouterName("verity_car_model")
@SupportKnowledgeRepository
public class FenreTecVerifyModelActivity extends DefaultFragmentActivity {
    private AutoUpgradeHelper upgradeHelper;
    private static Boolean IS_EXIT_APP = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built before onResume can run, since onResume and onPause call it without
        // a null check.
        upgradeHelper = new AutoUpgradeHelper(this);
        upgradeHelper.onCreate(savedInstanceState);
        // Runs each time onCreate runs, so a recreated activity attempts the work order again.
        technicianCreateWorkOrder();
    }

    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecVerifyModelFragment();
    }

    /**
     * Expert clients return early. If the client type cannot be read, the exception is swallowed
     * and the user is treated as non-expert. A work order is created only when TaskCodeManager
     * reports auto-creation, passing null. Creation errors are printed and ignored, so the screen
     * still opens.
     */
    private void technicianCreateWorkOrder() {
        try {
            if (PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class) == ClientType.Expert) {
                return;
            }
        } catch (Exception e) {
            // client type unavailable: treat as non-expert
        }
        //非专家用户创建一条工单信息
        boolean isAutoCreate = TaskCodeManager.getInstance().isAutoCreateTask();
        if (isAutoCreate) { //技师
            try {
                TaskRecordGenerator.getInstance().createWorkOrderInfo(null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        upgradeHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        upgradeHelper.onPause();
    }

    @Override
    public void onBackPressed() {
        // Without a helper, back behaves normally.
        if (upgradeHelper == null) {
            super.onBackPressed();
            return;
        }
        // When the helper says the screen cannot finish yet, the back press is consumed and the
        // activity stays open.
        if (upgradeHelper.isCanFinish()) {
            super.onBackPressed();
        }
    }

}
