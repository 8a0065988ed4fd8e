/*
 * Shows recording status for the parameter monitor in a ParameterMonitorTestStatusPanel with the
 * title bar hidden. The panel is found when the content layout is created. On display it is
 * subscribed to recording events, so each posted recording goes to its update method.
 * setSearchEnabled and the display-mode hooks do nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTestStatusPanel;
import com.zendador.nucleus.factory.RequiresPresenter;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorStatusFragment extends BaseRemoteFragment {

    public static DefaultParameterMonitorStatusFragment newInstance() {
        DefaultParameterMonitorStatusFragment fragment = new DefaultParameterMonitorStatusFragment();
        return fragment;
    }
    ParameterMonitorTestStatusPanel panel;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_test_status_panel;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The panel reference must be set here before onDisplay registers the recording
        // subscription that uses it.
        panel = contentView.findViewById(R.id.monitor_test_status_panel);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        // Recording events are forwarded to the panel without filtering, including failed
        // recordings.
        CurveChartTestEvent.recording().register(this, panel::update);
    }

    public void setSearchEnabled(boolean enabled) {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }
}
