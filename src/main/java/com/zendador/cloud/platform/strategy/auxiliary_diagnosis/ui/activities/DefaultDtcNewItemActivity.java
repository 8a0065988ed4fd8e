/*
 * Registers a router name and subclasses DefaultDtcItemActivity so the screen hosts a
 * DefaultDtcNewItemFragment.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultDtcNewItemFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;

@RouterName("detection$diagnosis$dtc_item")
public class DefaultDtcNewItemActivity extends DefaultDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The new instance is stored in the inherited fragment field as well as returned, so that
        // field and the hosted fragment are the same object.
        fragment = new DefaultDtcNewItemFragment();
        return fragment;
    }
}
