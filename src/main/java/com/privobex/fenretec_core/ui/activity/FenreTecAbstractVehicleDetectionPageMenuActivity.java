package com.privobex.fenretec_core.ui.activity;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.AbstractVehicleDetectionPageMenuActivity;
import com.privobex.fenretec_core.ui.framework.mvp.view.FenreTecVehicleDetectionPageMenuFragment;

/**
 * Subclasses show the FenreTec menu fragment. A new fragment is built on every call.
 */
public abstract class FenreTecAbstractVehicleDetectionPageMenuActivity extends AbstractVehicleDetectionPageMenuActivity {
    @Override
    protected Fragment onProvideFragment() {
        return new FenreTecVehicleDetectionPageMenuFragment();
    }
}
