package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCurveChartTestFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGDynamicTestCurveChartPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * The VHG's dynamic test page: the core page, shown once the VHG entered diagnose mode (as the VHG's
 * parameter test page, DefaultVHGParameterCurveChartTestFragment); its controllers are the VHG's.
 */
@RequiresPresenter(DefaultVHGDynamicTestCurveChartPresenterImpl.class)
public class DefaultVHGDynamicCurveChartTestFragment
        extends DefaultDynamicCurveChartTestFragment
        implements IDefaultVHGCurveChartTestFunction.View<DynamicTestDataModel> {

    @Override
    protected void onDisplay() {
        if (getPresenter() instanceof DefaultVHGDynamicTestCurveChartPresenterImpl) {
            ((DefaultVHGDynamicTestCurveChartPresenterImpl) getPresenter()).enter();
        } else {
            super.onDisplay();
        }
    }

    @Override
    public void enterSuccess(boolean isSuccessful, String message) {
        if (isSuccessful) {
            super.onDisplay();
        } else {
            getUiHelper().showTips(message);
        }
    }
}
