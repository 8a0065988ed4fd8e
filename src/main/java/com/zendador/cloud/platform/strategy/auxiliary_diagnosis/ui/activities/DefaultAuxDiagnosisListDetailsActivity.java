/*
 * Hosts the fault diagnosis list details fragment, with vehicle, assembly and title context held
 * in router-annotated fields.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisListDetailsFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;

@RouterName("app$auxiliary_diagnosis_list_details")
public class DefaultAuxDiagnosisListDetailsActivity extends DefaultFragmentActivity {

    protected DefaultAuxDiagnosisListDetailsFragment fragment;

    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("id")
    protected String id;
    /**
     * The launch parameter "assemblySeries" is bound to the field elecSeriesId, so the key and the
     * field name differ.
     */
    @RouterParam("assemblySeries")
    protected String elecSeriesId;
    @RouterParam("dtcTitle")
    protected String dtcTitle;


    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily on the first request and then reused.
        if(this.fragment == null){
            this.fragment = new DefaultAuxDiagnosisListDetailsFragment();
        }
        return this.fragment;
    }
}
