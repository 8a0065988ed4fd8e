package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;

/**
 * A curve chart monitor screen: the monitor's pages under tabs. Where the box is (the technician
 * side) it polls the box's readings, which the pages take from the recording event. A return
 * (prepare-return event) stops the monitor; once stopped the finish event closes the screen. The
 * tab follows the change-tab event of the other side.
 */
public abstract class AbstractCurveChartMonitorFragment<DM extends DefaultTestDataModel, P extends DefaultCurveChartTestPresenterImpl<DM>>
        extends BaseTabBarFragment<P, DM>
        implements IDefaultCurveChartTestFunction.View<DM> {

    protected abstract IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter();

    @Override
    protected void initIndicatorViewPager(@NonNull IndicatorViewPager indicatorViewPager) {
        setCanSlide(false);
        IndicatorViewPager.IndicatorPagerAdapter adapter = onCreatePagerAdapter();
        indicatorViewPager.setPageOffscreenLimit(adapter.getPagerAdapter().getCount());
        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDisplay() {
        CurveChartTestEvent<Void> prepareReturn = CurveChartTestEvent.prepareReturn();
        prepareReturn.unregister(this);
        prepareReturn.register(this, v -> stop());

        CurveChartTestEvent<Integer> changeTab = CurveChartTestEvent.changeTab();
        changeTab.unregister(this);
        changeTab.register(this, position -> {
            if (position != null && position < mIndicatorViewPager.getAdapter().getPagerAdapter().getCount()) {
                mIndicatorViewPager.setCurrentItem(position, false);
            }
        });

        // the expert's readings come from the technician's messages (the activity posts them)
        if (BoxClientConfig.getInstance().getClientType() != ClientType.Expert) {
            getPresenter().startRecord();
        }
    }

    protected void stop() {
        getUiHelper().showProgress();
        getPresenter().stopRecord();
        getPresenter().stop();
    }

    @Override
    public void onPrepareReturn() {
        getUiHelper().dismissProgress();
        CurveChartTestEvent.finish().post();
    }
}
