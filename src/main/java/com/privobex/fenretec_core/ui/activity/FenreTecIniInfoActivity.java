/*
 * An INI-info diagnosis screen that swaps in the FenreTec INI fragment. It declares no route of
 * its own.
 */
package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecIniInfoFragment;

public class FenreTecIniInfoActivity extends DefaultIniInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Created once and kept in the inherited fragment field.
        if (fragment == null) {
            fragment = new FenreTecIniInfoFragment();
        }
        return fragment;
    }
}
