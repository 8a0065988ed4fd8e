package com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGCurveChartTestFunction;

/** The VHG's dynamic test: the core curve chart test, entered by switching the VHG to diagnose mode. */
public class DefaultVHGDynamicTestCurveChartPresenterImpl extends DefaultDynamicTestCurveChartPresenterImpl
        implements IDefaultVHGCurveChartTestFunction.Presenter {

    protected static final int ENTER = TaskEnums.values().length;

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        IDefaultVHGCurveChartTestFunction.Presenter.addEnterTask(this, ENTER);
    }

    @Override
    public void enter() {
        start(ENTER);
    }
}
