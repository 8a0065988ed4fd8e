/*
 * Hosts the model info list fragment under the route name "app$model_info".
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxModelInfoListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$model_info")
public class DefaultAuxModelInfoListActivity extends DefaultFragmentActivity {

    public DefaultAuxModelInfoListFragment mFragment;

    @Override
    protected Fragment onProvideFragment() {
        // mFragment is public, and the fragment is created only when that field is still null.
        if(mFragment == null){
            mFragment = new DefaultAuxModelInfoListFragment();
        }
        return mFragment;
    }
}
