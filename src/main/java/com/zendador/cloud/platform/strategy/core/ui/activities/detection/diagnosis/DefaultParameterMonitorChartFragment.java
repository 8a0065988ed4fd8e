/*
 * Shows the parameter-monitor curve chart inside a ParameterMonitorChartPanel with the title bar
 * hidden. On display it seeds the panel from the testTemplateController model. It then keeps the
 * panel current through three event subscriptions: curve selection re-reads that model,
 * show-to-chart forwards the item, and recording data feeds the panel's monitor. The panel is
 * cleared when the fragment is destroyed, and the display-mode hooks do nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorChartPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorChartFragment extends BaseRemoteFragment {

    public static DefaultParameterMonitorChartFragment newInstance() {
        DefaultParameterMonitorChartFragment fragment = new DefaultParameterMonitorChartFragment();
        return fragment;
    }

    protected ParameterMonitorChartPanel parameterPanel;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_chart;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The panel reference is set here and used by every later method, so those methods rely on
        // the content layout having been created first.
        parameterPanel = (ParameterMonitorChartPanel) findViewById(R.id.parameter_monitor_chart_panel);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        // A missing controller or model skips seeding, but the event registrations below still
        // happen.
        if (controller != null) {
            TestTemplateDataModel dataModel = controller.$model();
            if (null != dataModel) {
                parameterPanel.setSelectedParams(dataModel.getSelectedTargetParamItems());
                List<ParameterItemModel> params = dataModel.getSelectedCurveItems();
                // Each selected curve is marked to be shown on the chart before the list is handed
                // to the panel; a null or empty list leaves the panel's curves unset.
                if (params != null && params.size() > 0) {
                    for (ParameterItemModel item : params) {
                        item.setShowToChart(true);
                    }
                    parameterPanel.setSelectedCurves(params);
                }
            }
        }

        TestTemplateParameterEvent.selectCurve().register(this, event -> {
            // The event payload is ignored: the controller model is looked up again, and its
            // current curve list is passed to the panel as it is, without the show-to-chart
            // marking applied above.
            RmiTestTemplateController templateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
            if (templateController != null) {
                TestTemplateDataModel templateModel = templateController.$model();
                if (null != templateModel) {
                    parameterPanel.setSelectedCurves(templateModel.getSelectedCurveItems());
                }
            }
        });

        TestTemplateParameterEvent.showToChart().register(this, model -> {
            parameterPanel.showToChart(model);
        });
        CurveChartTestEvent.recording().register(this, parameterPanel::setParameterMonitor);
    }

    public void setChartTipsClickListener() {
        parameterPanel.setChartTipsClickListener();
    }

    @Override
    public void onDestroy() {
        // Panel data is cleared before the superclass teardown runs.
        parameterPanel.clearData();
        super.onDestroy();
    }

    /**
     * No mode-specific wiring here; all behaviour is in onDisplay regardless of display mode.
     */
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
