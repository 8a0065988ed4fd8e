package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * The parameter templates of a test, as the parameter test's and dynamic test's menu opens it: the router param
 * "category" is the {@link ParameterTemplateCategory}'s number (the parameter test's when absent).
 */
@RouterName("detection$parameter_template")
public class DefaultParameterTemplateActivity extends BaseDetectionActivity {

    protected DefaultParameterTemplateFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            String extra = getIntent().getStringExtra("category");
            ParameterTemplateCategory category = ParameterTemplateCategory.ParameterTest;
            for (ParameterTemplateCategory each : ParameterTemplateCategory.values()) {
                if (String.valueOf(each.getCategory()).equals(extra)) category = each;
            }
            fragment = DefaultParameterTemplateFragment.newInstance(category);
        }
        return fragment;
    }
}
