/*
 * Curve chart test screen that first asks a VHG-specific presenter to enter. The inherited display
 * runs only when enterSuccess reports success; on failure the message is shown as a tip. With any
 * other presenter it displays right away, like its parent.
 */
package com.zendador.cloud.platform.vhg.technician.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCurveChartTestFunction;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGParameterTestCurveChartPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * <p> 默认参数曲线绘图测试（诊断） </p>
 * <p> Default parameter curve chart test(Diagnosis).</p>
 */
@RequiresPresenter(DefaultVHGParameterTestCurveChartPresenterImpl.class)
public class DefaultVHGParameterCurveChartTestFragment
        extends DefaultParameterCurveChartTestFragment
        implements IDefaultVHGCurveChartTestFunction.View<ParameterTestDataModel> {

    @Override
    protected void onDisplay() {
        // The instanceof check keeps the fragment working with a presenter other than the one
        // named in the annotation.
        if(getPresenter() instanceof DefaultVHGParameterTestCurveChartPresenterImpl) {
            DefaultVHGParameterTestCurveChartPresenterImpl presenter = (DefaultVHGParameterTestCurveChartPresenterImpl) getPresenter();
            presenter.enter();
        }else {
            super.onDisplay();
        }
    }

    @Override
    public void enterSuccess(boolean isSuccessful, String message) {
        if(isSuccessful) {
            super.onDisplay();
        }else {
            // On failure the inherited display never runs, so the chart stays empty until
            // onDisplay is called again.
            getUiHelper().showTips(message);
        }
    }

}
