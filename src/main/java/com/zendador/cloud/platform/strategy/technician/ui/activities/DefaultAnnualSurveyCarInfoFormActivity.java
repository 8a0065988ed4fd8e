/*
 * Routed subclass of the core annual-survey car-info form screen that swaps in the
 * technician-specific fragment. The fragment is created lazily on the first onProvideFragment call
 * and cached in a field, so later calls return the same instance.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultAnnualSurveyCarInfoFormTechnicianFragment;

@RouterName("detection$annual_survey")
public class DefaultAnnualSurveyCarInfoFormActivity extends AnnualSurveyCarInfoFormActivity {

    private DefaultAnnualSurveyCarInfoFormTechnicianFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyCarInfoFormTechnicianFragment();
        }
        return fragment;
    }
}
