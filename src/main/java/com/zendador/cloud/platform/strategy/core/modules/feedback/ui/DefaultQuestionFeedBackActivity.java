package com.zendador.cloud.platform.strategy.core.modules.feedback.ui;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view.DefaultQuestionFeedBackFragment;

/**
 * The question feedback page (route app$feed_back, opened from the about menu and the feedback
 * button), showing the feedback form.
 */
@RouterName("app$feed_back")
public class DefaultQuestionFeedBackActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultQuestionFeedBackFragment();
    }
}
