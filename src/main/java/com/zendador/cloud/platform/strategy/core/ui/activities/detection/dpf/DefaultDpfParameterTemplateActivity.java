/*
 * Activity for the dpf parameter template route that shows a single container fragment, created on
 * first request.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfTestTemplateContainerFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$diagnosis$dpf_parameter")
public class DefaultDpfParameterTemplateActivity extends BaseDetectionActivity {

    protected DefaultDpfTestTemplateContainerFragment fragment;

    /**
     * Returns the cached instance on later calls, so every request gets the same fragment rather
     * than a fresh one.
     */
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultDpfTestTemplateContainerFragment();
        }
        return fragment;
    }
}
