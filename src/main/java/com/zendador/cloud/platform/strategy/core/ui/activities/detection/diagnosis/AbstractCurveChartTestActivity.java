/*
 * Abstract base for curve chart test screens; its onCreate only delegates to the parent and adds
 * no behavior.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

public abstract class AbstractCurveChartTestActivity extends BaseDetectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
