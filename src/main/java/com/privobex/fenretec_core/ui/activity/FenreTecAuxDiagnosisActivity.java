/*
 * An auxiliary-diagnosis screen reachable under two route names. It supplies the FenreTec
 * container fragment instead of the base one and turns on hardware acceleration for its window.
 */
package com.privobex.fenretec_core.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDiagnosisActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecAuxDiagnosisContainerFragment;

@RouterName({"diagnosis_float_window$auxiliary_diagnosis", "app$auxiliary_diagnosis_detail"})
public class FenreTecAuxDiagnosisActivity extends DefaultAuxDiagnosisActivity {

    @Override
    protected Fragment onProvideFragment() {
        // fragment is inherited from the base activity. It is built on the first call and returned
        // unchanged afterwards.
        if (fragment == null) {
            fragment = new FenreTecAuxDiagnosisContainerFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is added only after the base onCreate has run and the window is set up.
        super.onCreate(savedInstanceState);
        // 开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
