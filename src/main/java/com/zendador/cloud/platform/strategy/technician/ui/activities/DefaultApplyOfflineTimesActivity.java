/*
 * Routed, page-traced activity that hosts a DefaultApplyOfflineTimesFragment inside the
 * DefaultFragmentActivity shell. onProvideFragment builds the fragment only while the protected
 * field is still null and then keeps returning that cached instance, which subclasses can also
 * read or preset.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultApplyOfflineTimesFragment;

@RouterName("user$apply_offline_times")
@UmengPageTrace
public class DefaultApplyOfflineTimesActivity extends DefaultFragmentActivity {

    protected DefaultApplyOfflineTimesFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultApplyOfflineTimesFragment();
        }
        return fragment;
    }

}
