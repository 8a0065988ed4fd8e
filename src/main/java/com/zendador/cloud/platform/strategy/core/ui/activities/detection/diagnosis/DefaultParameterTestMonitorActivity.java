/*
 * A routed monitor screen for the parameter test that hosts the parameter-test curve chart monitor
 * fragment and, per display mode, turns remote messages into CurveChartTestEvent posts. In
 * technician-remote mode, a stop message posts prepareReturn and a tab change posts changeTab. In
 * expert-remote mode, recording data is posted, and a failure with a message is first flagged as
 * an alert. In expert-meeting mode, such failures are shown as toasts instead. There, a stop
 * message posts finish and updates the controller's recording flag, and tab changes are passed on.
 * Every listener is registered both with the remote mode bridge and with
 * ParameterTestControllerHandler.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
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

@RouterName("detection$diagnosis$parameter_test_monitor")
@UmengPageTrace
public class DefaultParameterTestMonitorActivity extends AbstractCurveChartMonitorActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is not declared in this class. It is created once on first request
        // and reused after that.
        if (fragment == null) {
            fragment = new DefaultCurveChartMonitorFragment.ParameterTest();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        //注册结束监听
        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener(){
            @Override
            protected void onStopTest(List<Object> datas) {
                // The stop payload is ignored; only the prepareReturn event is posted.
                CurveChartTestEvent.prepareReturn().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        ParameterTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener(){
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                // A null selected tab posts nothing; an index such as 2 is posted as-is for the
                // chart to switch to.
                Integer index = dataModel.getSelectedTab();
                if(index != null){
                    CurveChartTestEvent.changeTab().post(index);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        ParameterTestControllerHandler.registerChangeTabListener(changeTabListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        //注册录制监听
        OnCurveChartTestRecordingListener recordingChartListener = new OnCurveChartTestRecordingListener(){
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                // The data model is pushed to the screen only when the call failed and carries a
                // non-empty message; a failure with an empty message is not shown. In both cases
                // the model is still posted as recording data below.
                if(!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())){
                    dataModel.setMessageAlert(true);
                    DefaultParameterTestMonitorActivity.this.onUpdateDataModel(dataModel);
                }

                //发布录制数据
                CurveChartTestEvent.recording().post(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingChartListener);
        ParameterTestControllerHandler.registerRecordingListener(recordingChartListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        //注册录制监听
        OnCurveChartTestRecordingListener recordingChartListener = new OnCurveChartTestRecordingListener(){
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                if(!dataModel.isSuccessful() && !TextUtils.isEmpty(dataModel.getMessage())){
                    // In meeting mode the same failure is shown as a toast rather than as an
                    // alert.
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    DefaultParameterTestMonitorActivity.this.onUpdateDataModel(dataModel);
                }

                //发布录制数据
                CurveChartTestEvent.recording().post(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingChartListener);
        ParameterTestControllerHandler.registerRecordingListener(recordingChartListener);

        //注册结束监听
        OnCurveChartTestStopListener stopChartListener = new OnCurveChartTestStopListener(){
            @Override
            protected void onStopTest(List<Object> datas) {
                //发布结束事件
                CurveChartTestEvent.finish().post();
                //更新录制状态
                DefaultTestDataModel dataModel = obtainParameter(datas, 0, DefaultTestDataModel.class);
                // The finish event is posted before this runs. The recording flag from the first
                // data element is then written to the same "parameterTestController" model that
                // DefaultParameterTestActivity sets when the test starts.
                RmiParameterTestController controller = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                controller.$model().setRecording(dataModel.isRecording());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopChartListener);
        ParameterTestControllerHandler.registerStopListener(stopChartListener);

        //注册切屏监听
        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener(){
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                // Same rule as in technician-remote mode: a null tab posts nothing, and any other
                // index is forwarded unchanged.
                Integer index = dataModel.getSelectedTab();
                if(index != null){
                    CurveChartTestEvent.changeTab().post(index);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        ParameterTestControllerHandler.registerChangeTabListener(changeTabListener);
    }
}
