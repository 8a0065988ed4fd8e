/*
 * Shows a dynamic test's settings and results in a DynamicTestPanel, loaded lazily and bound to
 * the model of the dynamicTestController. On lazy view creation it subscribes to
 * cylinder-deactivation tips and fills the panel from that model, merging the term the user
 * selected with the dynamic info that came back. Each display mode then registers listeners with
 * both the remote-mode bridge and DynamicTestControllerHandler. The technician side applies
 * incoming values and notification answers, while the expert sides show notifications and, in a
 * meeting, mirror set-and-record results into the shared controller model and the panel.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@UmengPageTrace
public class DefaultParameterMonitorSettingFragment extends BaseRemoteLazyFragment {
    
    public static DefaultParameterMonitorSettingFragment newInstance() {
        DefaultParameterMonitorSettingFragment fragment = new DefaultParameterMonitorSettingFragment();
        return fragment;
    }

    protected DynamicTestPanel dynamicTestPanel;


    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The panel must be found before setupData, which reads it immediately.
        dynamicTestPanel = getCreatedView().findViewById(R.id.dynamic_test_panel);
        DynamicTestEvent.startCylinderDeactivationTips().register(this, model -> {
            dynamicTestPanel.setCylinderDeactivationTips(model);
        });
        setupData();
    }
    
    protected void setupData() {
        // The test-term spinner is disabled and its listener removed, so the term shown here
        // cannot be changed from this screen.
        dynamicTestPanel.mViewHolder.setTestTermSpinnerEnabled(false);
        dynamicTestPanel.mViewHolder.testTermSpinner.setOnItemSelectedListener(null);
        RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
        DynamicTestDataModel dataModel = controller.$model();
        // 主界面列表读取值
        dynamicTestPanel.onShowTestInfos(dataModel);
        Map<Integer, String> dynamicResultValues = new HashMap<>();
        //单独圆盘反馈读取值
        DynamicInfoEntity dynamicInfo = dataModel.getDynamicInfoEntity();

        // Without a selected term nothing else is shown, not even the status line at the end.
        DynamicInfoEntity dynamicEntity = dataModel.getSelectedTerm();
        if (dynamicEntity == null) {
            return;
        }
        // With no returned dynamic info, the selected term is shown with its own parameters and
        // the status is left unset.
        if (dynamicInfo == null) {
            dynamicTestPanel.onShowDynamicInfo(dynamicEntity);
            return;
        }
        // The test type comes from the returned info, not from the selected term.
        DynamicTestType testType = DynamicTestType.parseDynamicInfoEntity(dynamicInfo);
        if (testType == DynamicTestType.CylinderDeactivation) {

            List<DynamicParameterInfoEntity> parameterClient = dynamicEntity.dynamicParameterInfos;
            List<DynamicParameterInfoEntity> parameterServer = dynamicInfo.dynamicParameterInfos;
            // Copies each returned value onto the selected term's parameter with the same sid.
            // Parameters with a null sid are skipped, and if the returned list holds the sid twice
            // the last match wins. Example: for term sids 1 and 2 and returned sid 2 with value
            // "40", sid 2 takes "40" and sid 1 keeps its own value.
            for (DynamicParameterInfoEntity p1 : parameterClient) {
                if(p1==null|| p1.sid==null)continue;
                Integer sid = p1.sid;
                for (DynamicParameterInfoEntity p2 : parameterServer) {
                    if (p2!=null&&sid.equals(p2.sid)) {
                        p1.value = p2.value;
                    }
                }
            }
            // Collects each returned value keyed by sid, skipping null entries and null sids; a
            // repeated sid keeps its last value.
            for (DynamicParameterInfoEntity p2 : parameterServer) {
                if(p2==null|| p2.sid==null)continue;
                dynamicResultValues.put(p2.sid,p2.value);
            }
            dynamicEntity.dynamicParameterInfos = parameterClient;
            dynamicTestPanel.onShowDynamicInfo(dynamicEntity);
            // In cylinder deactivation the test content area is hidden after the merged term is
            // shown.
            dynamicTestPanel.mViewHolder.testContentLayout.setVisibility(View.GONE);
        } else {
            // Other test types take the returned parameter list wholesale, including its values,
            // in place of the term's own list.
            dynamicEntity.dynamicParameterInfos = dynamicInfo.dynamicParameterInfos;
            dynamicTestPanel.onShowDynamicInfo(dynamicEntity);
        }
        dynamicTestPanel.mViewHolder.testStatusItemView.setItemValue(dataModel.getStatus());
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // On the technician side, incoming values are applied to the panel and then doSetting
        // runs, so the setting uses the values just received.
        OnDynamicTestSetAndRecordListener setAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dataModel) {
                dynamicTestPanel.onUpdateValues(dataModel.getValues());
                dynamicTestPanel.doSetting();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(setAndRecordListener);

        OnSetNotificationCallbackListener callbackListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dataModel) {
                // The action, the input and the dismiss flag from the answer are passed straight
                // to the panel.
                dynamicTestPanel.setNotificationCallback(dataModel.getAction(), dataModel.getInput(), dataModel.isDismissNotification());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(callbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(callbackListener);
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayExpertRemote() {
        // The expert remote side only displays notifications pushed for the test.
        OnGetNotificationListener notificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dataModel) {
                dynamicTestPanel.showNotification(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(notificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(notificationListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnDynamicTestSetAndRecordListener setAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dataModel) {
                // Success is read before the model is handed to onUpdateDataModel and is used for
                // the status display at the end.
                boolean result = dataModel.isSuccessful();
                onUpdateDataModel(dataModel);
                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                // The shared controller model receives this result's status and dynamic info, so
                // setupData sees them the next time it runs.
                DynamicTestDataModel currentMode = controller.$model();
                currentMode.setStatus(dataModel.getStatus());
                Map<Integer, String> dynamicResultValues = dataModel.getValues();
                if (null == dynamicResultValues) dynamicResultValues = new HashMap<>();
                //单独圆盘反馈读取值
                DynamicInfoEntity dynamicInfo = dataModel.getDynamicInfoEntity();
                currentMode.setDynamicInfoEntity(dynamicInfo);
                // When the result carries no values map, or an empty one, values are rebuilt by
                // sid from the returned dynamic info's parameters. Example: empty values and
                // parameters [sid 3 = "12"] give {3: "12"}. A non-empty map is used as is, and the
                // parameters are ignored.
                if (dynamicResultValues.size() == 0) {
                    if (dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null)
                        for (DynamicParameterInfoEntity dynamicParameterInfo : dynamicInfo.dynamicParameterInfos) {
                            dynamicResultValues.put(dynamicParameterInfo.sid, dynamicParameterInfo.value);
                        }
                }
                dynamicTestPanel.onUpdateValues(dynamicResultValues);
                // Any open notification is dismissed before the status is shown.
                dynamicTestPanel.dismissNotification();
                dynamicTestPanel.onShowTestStatus(result, dataModel.getStatus());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(setAndRecordListener);

        OnGetNotificationListener notificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dataModel) {
                dynamicTestPanel.showNotification(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(notificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(notificationListener);

        OnSetNotificationCallbackListener callbackListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dataModel) {
                // Here only the dismiss flag is acted on; the action and input that the technician
                // side forwards are not used.
                if(dataModel.isDismissNotification()){
                    dynamicTestPanel.dismissNotification();
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(callbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(callbackListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, the fragment is also unregistered from the BusProvider
        // bus.
        BusProvider.getInstance().unregister(this);
    }
}
