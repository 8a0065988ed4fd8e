package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;

/**
 * A curve chart test screen: the test's own page (onProvideFragment) under a title bar whose
 * more-menu selects and creates parameter templates and shares the test's CSV file, and whose play
 * action posts the start event. The subclass's start handler starts the presenter, which opens the
 * monitor screen once the box monitors the chosen parameters.
 */
public abstract class AbstractCurveChartTestFragment<DM extends DefaultTestDataModel, P extends DefaultCurveChartTestPresenterImpl<DM>>
        extends BaseRemoteFragment<P, DM>
        implements IDefaultCurveChartTestFunction.View<DM> {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        getTitleBarDelegate().addAction(new TitleBar.ImageAction(R.drawable.ic_action_arrow_play) {
            @Override
            public void performAction(View view) {
                CurveChartTestEvent.start().post();
            }
        });
        addSelectTemplateMenuItem();
        addTemplateMenuItem();
        addShareCsvMenuItem();
    }

    protected abstract void addSelectTemplateMenuItem();

    protected abstract void addTemplateMenuItem();

    protected abstract void addShareCsvMenuItem();

    /** The page of the test (its parameters or its test items), shown under the title bar. */
    protected abstract Fragment onProvideFragment();

    @Override
    protected int onBindContentLayoutId() {
        return 0;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, onProvideFragment()).commit();
    }

    /** The test screen stays when the monitor stops; only the monitor screen returns. */
    @Override
    public void onPrepareReturn() {
    }
}
