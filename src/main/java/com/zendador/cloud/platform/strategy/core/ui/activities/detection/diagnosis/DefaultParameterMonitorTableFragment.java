/*
 * Shows the parameter monitor table panel for the selected test template and passes the user's
 * actions on from it. Once the layout exists, the panel's selection listener is wired. A curve
 * toggle goes to the shared test template controller and is also posted as an event. A range tap
 * shows the item's mark or a no-data toast. Search is then turned off and the work-condition
 * header is filled from the controller's model. On each display the template name and parameter
 * items are reloaded, and the panel is registered to receive recording data.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTablePanel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorTableFragment extends BaseRemoteFragment {

    public static DefaultParameterMonitorTableFragment newInstance(){
        DefaultParameterMonitorTableFragment fragment = new DefaultParameterMonitorTableFragment();
        return fragment;
    }

    public DefaultParameterMonitorTableFragment() {
        // Injection runs in the constructor, so whatever it injects is in place before any
        // lifecycle callback.
        Knife.inject(this);
    }


    /**
     * Assigned in onContentLayoutCreated and null before it, so setSearchEnabled,
     * setWorkConditionEnabled and onDisplay all depend on the layout having been created first.
     */
    private ParameterMonitorTablePanel parameterPanel;

    @Override
    protected void initTitleBar(TitleBar mTitleBar) {
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_table;
    }

    /**
     * Cached controller, filled on first use by getTestController.
     */
    private RmiTestTemplateController testController;

    /**
     * Looks up the controller under the key "testTemplateController" only while the field is null.
     * A null result is not cached, so the lookup is retried on the next call, and every caller
     * here checks for null.
     */
    public RmiTestTemplateController getTestController(){
        if (testController == null){
            testController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        }
        return testController;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        parameterPanel = (ParameterMonitorTablePanel) findViewById(R.id.parameter_monitor_table_panel);
        parameterPanel.setOnSelectedListener(new ParameterMonitorTableItemListAdapter.OnSelectedListener() {
            @Override
            public void onCurveSelected(ParameterItemModel itemModel, boolean isSelected) {
                // The selection reaches the controller only when one is found, but the event below
                // is posted either way, carrying the item's sid and the new state as a pair.
                if (getTestController() != null){
                    getTestController().selectCurve( itemModel.sid, isSelected);
                }
                TestTemplateParameterEvent.selectCurve().post(new Pair<>(itemModel.sid, isSelected));
            }

            @Override
            public void onClickRange(ParameterItemModel mItemModel) {
                // A tip is shown only when the item, its extent and the extent's mark are all
                // present and the mark is non-empty. For example, an extent whose mark is empty
                // falls to the no-data toast.
                if (mItemModel != null && mItemModel.getExtent() != null && !TextUtils.isEmpty(mItemModel.getExtent().getMark())){
                    getUiHelper().showTips(getString(R.string.expert_exit_meeting_title), mItemModel.getExtent().getMark());
                } else {
                    getUiHelper().showToast(R.string.work_condition_no_data);
                }
            }
        });

        // These calls use parameterPanel, so they must stay after the findViewById above.
        setSearchEnabled(false);
        notifyWorkConditionUI();
    }

    private void notifyWorkConditionUI(){
        if (getTestController() != null) {
            TestTemplateDataModel model = getTestController().$model();
            // With no model, the work-condition header is left as it was.
            if (model == null) {
                return;
            }

            boolean isWorkCondition = model.isWorkCondition();
            WorkConditionEntity condition = model.getSelectWorkCondition();
            // The tag falls back to an empty string when no condition is selected or its tag is
            // empty, so the panel never gets null.
            String conditionTag = (condition != null && !TextUtils.isEmpty(condition.getTag())) ? condition.getTag() : "";

            setWorkConditionEnabled(isWorkCondition, conditionTag);
        }
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        if (getTestController() != null){
            TestTemplateDataModel model = getTestController().$model();
            if (model != null){
                // The name and items are reloaded on every display, not only at creation, so a
                // template chosen elsewhere in the meantime shows up here.
                parameterPanel.showTestTemplateName(model.getSelectedTestTemplateName());
                parameterPanel.showParameterItems(model.getSelectedTargetParamItems());
            }
        }
        // Recording data posted through CurveChartTestEvent.recording(), for example by the
        // monitor activity's recording listeners, is handed to the panel's setParameterMonitor.
        CurveChartTestEvent.recording()
                .register(this, parameterPanel::setParameterMonitor);
    }

    public void setSearchEnabled(boolean enabled){
        parameterPanel.setSearchEnabled(enabled);
    }

    public void setWorkConditionEnabled(boolean enabled, String tag){
        parameterPanel.setWorkConditionEnabled(enabled, tag);
    }


    /**
     * None of the display-mode callbacks do anything in this fragment; its behaviour is the same
     * in every mode.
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
