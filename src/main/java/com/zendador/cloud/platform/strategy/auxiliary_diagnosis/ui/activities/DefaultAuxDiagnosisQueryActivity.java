/*
 * Hosts the diagnosis query fragment, sets the AuxDiagnosisConstants support mark while the
 * activity is alive and always sends the back key to the fragment.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.AuxDiagnosisConstants;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisQueryFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_query")
public class DefaultAuxDiagnosisQueryActivity extends DefaultFragmentActivity {

    protected DefaultAuxDiagnosisQueryFragment defaultAuxDiagnosisQueryFragment;

    @RouterParam("routerType")
    protected String routerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mark is set after base setup and cleared in onDestroy before super.onDestroy, so it
        // lasts for the activity's whole lifetime.
        AuxDiagnosisConstants.setSupportMark(this,true);
    }

    @Override
    protected Fragment onProvideFragment() {
        // Injection happens here rather than in onCreate, and it repeats on every call, so
        // routerType is set whenever the fragment is requested.
        Router.inject(this);
        if(this.defaultAuxDiagnosisQueryFragment==null){
            this.defaultAuxDiagnosisQueryFragment=new DefaultAuxDiagnosisQueryFragment();
        }
        return defaultAuxDiagnosisQueryFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The back key is always consumed with true, and the fragment must already exist.
            // CommWebViewActivity, by contrast, returns false.
            defaultAuxDiagnosisQueryFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AuxDiagnosisConstants.clearSupportMark(this);
        super.onDestroy();
    }
}
