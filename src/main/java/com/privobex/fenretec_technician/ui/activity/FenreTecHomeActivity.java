/*
 * Serves as the home screen under the "app$home" route and hosts FenreTecHomeFragment. On create
 * it sets up an AutoUpgradeHelper, may auto-create a work order, then starts CollectionService.
 * The helper gets forwarded onCreate, onResume and onPause calls and gates the back key. A back
 * press that passes the gate plays a warning sound and shows an exit dialog, and only the dialog's
 * confirm button finishes the activity.
 */
package com.privobex.fenretec_technician.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.AutoUpgradeHelper;
import com.zendador.cloud.platform.strategy.core.tools.MediaPlayTools;
import com.privobex.fenretec_technician.R;
import com.privobex.fenretec_technician.ui.framework.mvp.view.FenreTecHomeFragment;

@SupportKnowledgeRepository
@RouterName("app$home")
public class FenreTecHomeActivity extends DefaultFragmentActivity {
    /**
     * Assigned in onCreate. onResume and onPause call it without a null check, so they rely on
     * onCreate having run first.
     */
    private AutoUpgradeHelper upgradeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upgradeHelper = new AutoUpgradeHelper(this);
        upgradeHelper.onCreate(savedInstanceState);
        // Runs after the upgrade helper is set up and before CollectionService.start, so the work
        // order is requested before collection begins.
        technicianCreateWorkOrder();
        CollectionService.start(this);
    }

    private void technicianCreateWorkOrder() {
        ClientType clientType = null;
        // Any failure while reading the client type is swallowed, and the user is treated as a
        // non-expert. The auto-create check below then still runs.
        try {
            clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
            if(clientType == ClientType.Expert){
                //专家登录不自动创建工单
                return;
            }
        } catch (Exception e) {
        }
        // A work order is created only when TaskCodeManager reports auto-creation. A failure there
        // is printed and does not stop onCreate.
        if (TaskCodeManager.getInstance().isAutoCreateTask()) {
            try {
                TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecHomeFragment();
    }

    @Override
    public void onBackPressed() {
        // When the helper exists but isCanFinish is false, the press is consumed with no dialog.
        // super.onBackPressed is never called, so leaving always goes through the dialog.
        if (upgradeHelper != null) {
            if (upgradeHelper.isCanFinish()) {
                showExitHint();
            }
        } else {
            showExitHint();
        }
    }

    private void showExitHint() {
        MediaPlayTools.getInstance().play(this, R.raw.warning);
        // The confirm listener clears the stored target and finishes. The cancel listener is
        // empty, so the dialog just closes.
        getUiHelper().showTips(null, getString(R.string.home_app_exit_tips_message),

                null, (dialog, which) -> {
                    StitchTypeInfo targetInfo = new StitchTypeInfo(-1, "");
                    // Overwrites the saved "stitch_group" target before finishing, so what was
                    // stored there is not kept past this exit.
                    PreferenceSettings.getInstance().saveTargetInfo("stitch_group", targetInfo);
                    finish();
                }, getString(R.string.label_dialog_button_cancel), (dialog, which) -> {
                });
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
}
