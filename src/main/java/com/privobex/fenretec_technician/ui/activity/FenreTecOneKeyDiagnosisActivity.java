/*
 * Maps the "detection$one_key" route to the default one-key diagnose activity, which hosts a
 * single cached FenreTecOneKeyDiagnosisFragment. The back key is blocked with a tip until that
 * fragment's canFinish flag is true.
 */
package com.privobex.fenretec_technician.ui.activity;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.privobex.fenretec_technician.ui.framework.mvp.view.FenreTecOneKeyDiagnosisFragment;

@UmengPageTrace
@RouterName("detection$one_key")
public class FenreTecOneKeyDiagnosisActivity extends DefaultOneKeyDiagnoseActivity {
    /**
     * Cached so that onBackPressed reads the same instance the activity hosts.
     */
    protected FenreTecOneKeyDiagnosisFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new FenreTecOneKeyDiagnosisFragment();
        }
        return fragment;
    }
    @Override
    public void onBackPressed() {
        // Assumes onProvideFragment has already created fragment.
        if (fragment.canFinish) {
            super.onBackPressed();
        } else {
            getUiHelper().showTips("正在获取可进行一键诊断的设备");
        }
    }
}
