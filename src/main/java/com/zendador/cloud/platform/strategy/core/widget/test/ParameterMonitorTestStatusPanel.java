package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorStatusLightListAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The monitor's status page: a light for each monitored switch parameter, on or off as the box's
 * latest reading says.
 */
public class ParameterMonitorTestStatusPanel extends LinearLayout {

    protected final ParameterMonitorStatusLightListAdapter adapter;

    public ParameterMonitorTestStatusPanel(Context context) {
        this(context, null);
    }

    public ParameterMonitorTestStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter = new ParameterMonitorStatusLightListAdapter(context));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The lights are those of the parameters chosen for the test (read once, at the first reading). */
    public void update(ParameterMonitorDataModel dataModel) {
        if (adapter.getCount() == 0) {
            RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
            if (controller != null && controller.$model() != null) {
                adapter.setList(controller.$model().getSelectedParamItems());
            }
        }
        adapter.updateParameterMonitor(dataModel);
    }
}
