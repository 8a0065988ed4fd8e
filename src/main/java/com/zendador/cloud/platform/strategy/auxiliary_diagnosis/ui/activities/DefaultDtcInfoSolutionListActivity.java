/*
 * Hosts the fault code solution list fragment under the route name
 * "AUXILIARY_DIAGNOSIS_PARTS_LIST", and keeps the query context in router-annotated fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDtcInfoSolutionListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("AUXILIARY_DIAGNOSIS_PARTS_LIST")
public class DefaultDtcInfoSolutionListActivity extends DefaultFragmentActivity {

    protected DefaultDtcInfoSolutionListFragment fragment;

    /**
     * type is an int and the rest are strings, each bound to the launch parameter of the same
     * name.
     */
    @RouterParam("type")
    protected int type;
    @RouterParam("id")
    protected String id;
    @RouterParam("searchValue")
    protected String searchValue;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("assemblyId")
    protected String assemblyId;


    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first request and the same instance is returned on later
        // calls.
        if(this.fragment == null){
            this.fragment = new DefaultDtcInfoSolutionListFragment();
        }
        return this.fragment;
    }
}
