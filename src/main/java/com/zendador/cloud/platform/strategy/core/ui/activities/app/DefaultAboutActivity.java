/*
 * Shows the about page as a single fragment in a generic fragment activity, reached by the
 * "app$about" route.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.app;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAboutFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("app$about")
@UmengPageTrace
public class DefaultAboutActivity extends DefaultFragmentActivity {

    /**
     * Protected, so subclasses can reach or preset it; when null, onProvideFragment creates it
     * once and reuses it.
     */
    protected DefaultAboutFragment fragment = null;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new DefaultAboutFragment();
        }
        return fragment;
    }
}
