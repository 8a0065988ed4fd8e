package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly.AbstractAssemblyDetectionPageMenuActivity;

/**
 * The vehicle's detection page menu (diagnosis or rewrite): as the assembly one, a remote notification
 * forwards again to the route the subclass names.
 * (Its only subclasses are the FenreTec vehicle page menus.)
 */
public abstract class AbstractVehicleDetectionPageMenuActivity extends AbstractAssemblyDetectionPageMenuActivity {
}
