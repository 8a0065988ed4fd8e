/*
 * Hosts the dynamic-test curve chart screen and, per display mode, turns remote test messages into
 * CurveChartTestEvent posts that the chart fragments subscribe to. Each mode method builds
 * anonymous listeners and hands every instance both to the remote-mode bridge and to
 * DynamicTestControllerHandler. The technician side reacts to stop and tab-change messages, and
 * the expert remote side reacts only to recording data. The expert meeting side handles all three
 * and also writes the stopped test's recording flag back into the shared dynamicTestController
 * model.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RouterName("detection$diagnosis$dynamic_test_monitor")
@UmengPageTrace
public class DefaultDynamicTestMonitorActivity extends AbstractCurveChartMonitorActivity {

    /**
     * Creates the DynamicTest fragment only on the first call and caches it in the inherited
     * field, so repeated calls return the same instance.
     */
    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultCurveChartMonitorFragment.DynamicTest();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // A stop message on the technician side only posts the prepareReturn event; its parameters
        // are not read.
        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest(List<Object> params) {
                CurveChartTestEvent.prepareReturn().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        DynamicTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                Integer selectedTab = dataModel.getSelectedTab();
                // A null selected tab is dropped, so a message without a tab posts nothing instead
                // of posting null.
                if (selectedTab != null) {
                    CurveChartTestEvent.changeTab().post(selectedTab);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        DynamicTestControllerHandler.registerChangeTabListener(changeTabListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                // A failed recording with a non-empty message is flagged as an alert and passed to
                // onUpdateDataModel first, while the recording event below is posted in every
                // case, failed or not. For example, isSuccessful false with an empty message only
                // posts the event.
                if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessageAlert(true);
                    onUpdateDataModel(dataModel);
                }
                CurveChartTestEvent.recording().post(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        DynamicTestControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                if (!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())) {
                    // Unlike the expert remote path, the failure message here is marked to show as
                    // a toast rather than flagged as an alert.
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    onUpdateDataModel(dataModel);
                }
                CurveChartTestEvent.recording().post(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        DynamicTestControllerHandler.registerRecordingListener(recordingListener);

        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest(List<Object> params) {
                // Finish is posted before the controller model is touched. The first parameter is
                // read as a DefaultTestDataModel, and its recording flag is copied into the model
                // of the controller registered as dynamicTestController.
                CurveChartTestEvent.finish().post();
                DefaultTestDataModel dataModel = obtainParameter(params, 0, DefaultTestDataModel.class);
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                controller.$model().setRecording(dataModel.isRecording());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        DynamicTestControllerHandler.registerStopListener(stopListener);

        // Same tab handling as on the technician side: only a non-null selected tab is posted.
        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                Integer selectedTab = dataModel.getSelectedTab();
                if (selectedTab != null) {
                    CurveChartTestEvent.changeTab().post(selectedTab);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        DynamicTestControllerHandler.registerChangeTabListener(changeTabListener);
    }
}
