/*
 * Hosts the fault diagnosis list fragment and exposes the list's query context as router-annotated
 * fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisListFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_list")
public class DefaultAuxDiagnosisListActivity extends DefaultFragmentActivity {

    protected DefaultAuxDiagnosisListFragment fragment;

    /**
     * type and pageType are ints and the other fields are strings. Each field is bound to the
     * launch parameter of the same name.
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
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("elecSeriesId")
    protected String elecSeriesId;
    @RouterParam("pageType")
    protected int pageType;


    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created once and the same instance is returned on later calls.
        if(this.fragment == null){
            this.fragment = new DefaultAuxDiagnosisListFragment();
        }
        return this.fragment;
    }
}
