/*
 * DTC item screen whose closing is routed through its fragment. finish() asks the fragment to
 * close the item and only calls the parent's finish from that callback. Technician remote mode
 * closes through this same path when a DTC close-item message arrives. Expert meeting mode calls
 * the parent's finish directly and skips the fragment step.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName(value = "detection$diagnosis$dtc_item")
@UmengPageTrace
public class DefaultDtcItemActivity extends BaseDetectionActivity {

    /**
     * These fields are bound by annotation to the router keys id and is_show_ll02.
     */
    @RouterParam( "id" )
    protected String id;
    @RouterParam( "is_show_ll02" )
    protected boolean isShowLLO2;

    protected DefaultDtcItemFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) fragment = new DefaultDtcItemFragment();
        return fragment;
    }

    @Override
    public void finish() {
        // The callback's argument is ignored, so the parent's finish runs once the fragment
        // reports back, whatever the value. onProvideFragment must have set the fragment before
        // this is called.
        fragment.closeItem(closed -> DefaultDtcItemActivity.super.finish());
    }


    @Override
    public void onDisplayTechnicianRemote() {
        OnDtcCloseItemListener listener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dataModel) {
                // This goes through the overridden finish(), so the fragment closes the item
                // before the screen goes.
                DefaultDtcItemActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        DtcControllerHandler.registerCloseItemListener(listener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnDtcCloseItemListener listener = new OnDtcCloseItemListener() {
            @Override
            protected void onCloseDtcItem(DtcInfoDataModel dataModel) {
                // This calls the parent's finish directly, so the fragment's closeItem step is
                // skipped in this mode.
                DefaultDtcItemActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        DtcControllerHandler.registerCloseItemListener(listener);
    }

}
