/*
 * Shows the fault code diagnosis container fragment, with launch parameters injected into the
 * fields below in onCreate. finish is routed through the fragment's closeItem, which calls back
 * into the real finish. In remote technician and expert meeting modes, a close-item listener is
 * registered with both the remote bridge and DtcControllerHandler, and it ends the activity when a
 * close message arrives.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultAuxDiagnosisContainerFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName(value = {"diagnosis_float_window$auxiliary_diagnosis","app$auxiliary_diagnosis_detail"})
public class DefaultAuxDiagnosisActivity extends BaseDetectionActivity {

    protected DefaultAuxDiagnosisContainerFragment fragment;

    // Router.inject fills each field below from the launch parameter named in its annotation;
    // "is_hide_search" maps to hideSearchLayout.
    @RouterParam("assemblyId")
    protected String assemblyId;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;
    @RouterParam("dtcTreeName")
    protected String dtcTreeName;
    @RouterParam("is_hide_search")
    protected boolean hideSearchLayout;
    @RouterParam("dtcItemPageType")
    protected String dtcItemPageType;
    @RouterParam("content")
    protected String content;
    @RouterParam("id")
    protected String id;
    @RouterParam("nodeId")
    protected String nodeId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("code")
    protected String code;
    @RouterParam("value")
    protected String value;
    @RouterParam("isErrorCode")
    protected String isErrorCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are set before the base class creates
        // its views.
        Router.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment onProvideFragment() {
        if(fragment==null){
            fragment = new DefaultAuxDiagnosisContainerFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // Closing is deferred until the fragment's closeItem reports back, and only then does
        // super.finish run. The fragment field is dereferenced here, so onProvideFragment must
        // already have run.
        fragment.closeItem((done)->{
            //正常返回处理
            super.finish();
        });
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In technician remote mode the listener calls this activity's finish, so closeItem still
        // runs first.
        OnDtcCloseItemListener dtcCloseItemListener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dataModel) {
                DefaultAuxDiagnosisActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(dtcCloseItemListener);
        DtcControllerHandler.registerCloseItemListener(dtcCloseItemListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In expert meeting mode the listener calls super.finish directly, so the activity closes
        // without going through the fragment's closeItem.
        OnDtcCloseItemListener dtcCloseItemListener=new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dataModel) {
                DefaultAuxDiagnosisActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(dtcCloseItemListener);
        DtcControllerHandler.registerCloseItemListener(dtcCloseItemListener);
    }
}
