/*
 * Detection menu fragment that, after the inherited configuration step, asks its host activity to
 * check firmware, but only when the host is the auxiliary detection menu activity; any other host
 * skips the check.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities.DefaultAuxDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;

public class DefaultAuxDetectionMenuFragment extends DefaultDetectionMenuFragment {

    @Override
    public void onConfig() {
        super.onConfig();
        FragmentActivity activity = getActivity();
        if (activity instanceof DefaultAuxDetectionMenuActivity) {
            ((DefaultAuxDetectionMenuActivity) activity).checkFirmWare();
        }
    }
}
