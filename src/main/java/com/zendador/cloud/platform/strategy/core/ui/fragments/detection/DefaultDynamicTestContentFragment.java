/*
 * Shows the dynamic test panel and links it to local DynamicTestEvent channels and to messages
 * from a remote session. When the lazy view is created, it finds the panel, shows progress and
 * subscribes to three events; the read-info event redraws the panel and hides that progress. The
 * remote bridge calls a role-specific onDisplay method, and each method registers listeners with
 * both the bridge and DynamicTestControllerHandler. In technician-remote mode, incoming messages
 * are re-posted as local events or applied straight to the panel. In expert-meeting mode, they are
 * first copied into the model of the shared "dynamicTestController" and then into the panel and
 * onUpdateDataModel. Listeners are dropped in onPause, and the bridge's onDisplay runs again in
 * onResume.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultDynamicTestContentFragment extends
        BaseRemoteLazyFragment<DefaultPresenter.Default, DataModel> {

    /**
     * Set in onCreateViewLazy and null before then, which is why the event handlers and onDestroy
     * check it.
     */
    protected DynamicTestPanel dynamicTestPanel;

    public static DefaultDynamicTestContentFragment newInstance(){
        DefaultDynamicTestContentFragment fragment = new DefaultDynamicTestContentFragment();
        return fragment;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        this.dynamicTestPanel = (DynamicTestPanel)getCreatedView().findViewById(R.id.dynamic_test_panel);
        registerEvent();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onDisplayLazy() {

    }

    @Override
    protected void onResumeLazy() {

    }

    @Override
    protected void onFragmentStopLazy() {

    }

    protected void registerEvent(){
        // This spinner is hidden by the readTestInfo handler below or, in expert-meeting mode, by
        // the read-info listener.
        getUiHelper().showProgress();

        {
            DynamicTestEvent event = DynamicTestEvent.readTestInfo();
            // Unregistering first means a repeated call to registerEvent leaves this fragment with
            // one subscription on the channel, not two.
            event.unregister(this);
            event.register(this, (Consumer<Void>) v -> {
                // The event can arrive while the fragment is detached or before the panel exists;
                // the spinner is dismissed in every case.
                if(getActivity() != null && dynamicTestPanel != null){
                    dynamicTestPanel.readTestInfos();
                }
                getUiHelper().dismissProgress();
            });
        }

        {
            DynamicTestEvent event = DynamicTestEvent.startCylinderDeactivationTips();
            event.unregister(this);
            // The Boolean payload is passed unchanged to the panel.
            event.register(this, (Consumer<Boolean>) dynamicTestPanel::setCylinderDeactivationTips);
        }

        {
            DynamicTestEvent event = DynamicTestEvent.dismissNotification();
            event.unregister(this);
            event.register(this, (Consumer<Void>) v -> {
                if(getActivity() != null && dynamicTestPanel != null){
                    dynamicTestPanel.dismissNotification();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listeners added by the onDisplay* methods, so they stay active only while
        // the fragment is resumed.
        unregisterRemoteMessageListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRemoteModeBridge().onDisplay();
    }

    /*********************************************************************
     **  RemoteMode
     **
     /*********************************************************************/

    @Override
    public void onDisplayTechnicianRemote() {
        {
            // 动态试验——开始试验
            OnCurveChartTestStartListener listener = new OnCurveChartTestStartListener() {
                @Override
                protected void onStartTest(List<Object> parameters) {
                    // The start parameters are ignored in this mode; only a local
                    // CurveChartTestEvent.start is posted.
                    CurveChartTestEvent.start().post();
                }
            };
            // Each listener is registered twice: with the bridge, which removes it on pause, and
            // with the controller handler, which routes the matching message type to it.
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerStartListener(listener);
        }
        {
            // 动态试验——读取工况信息
            OnDynamicTestReadListener listener = new OnDynamicTestReadListener() {
                @Override
                protected void onReadTestInfo(DynamicTestDataModel model) {
                    // The incoming model is not used; posting the event runs the handler from
                    // registerEvent, which calls readTestInfos and dismisses progress.
                    DynamicTestEvent.readTestInfo().post();
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerReadTestInfoListener(listener);
        }
        {
            // 动态试验——发送工况
            OnDynamicTestChangeTestTermListener listener = new OnDynamicTestChangeTestTermListener() {
                @Override
                protected void onChangeTestTerm(DynamicTestDataModel model) {
                    // Only the selected term id is taken from the message.
                    dynamicTestPanel.changeTestTerm(model.getSelectedTestTermId());
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerChangeTestTermListener(listener);
        }
        {
            // 动态试验——实时设置和记录
            OnDynamicTestSetAndRecordListener listener = new OnDynamicTestSetAndRecordListener() {
                @Override
                protected void onSetAndRecord(DynamicTestDataModel model) {
                    // Values are applied before doSetting, so the setting step works on the values
                    // that just arrived.
                    dynamicTestPanel.onUpdateValues(model.getValues());
                    dynamicTestPanel.doSetting();
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerSetAndRecordListener(listener);
        }
        {
            // 动态试验——提示信息回调
            OnSetNotificationCallbackListener listener = new OnSetNotificationCallbackListener() {
                @Override
                protected void onSet(DynamicTestDataModel model) {
                    dynamicTestPanel.setNotificationCallback(model.getAction(), model.getInput(), model.isDismissNotification());
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerSendNotificationCallbackListener(listener);
        }
    }

    /**
     * No remote listeners are needed when the technician works locally.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayExpertRemote() {
        {
            // 动态试验——发送提示信息
            OnGetNotificationListener listener = new OnGetNotificationListener() {
                @Override
                protected void onGet(DynamicTestDataModel model) {
                    // An expert in remote mode only receives notifications; test control messages
                    // are handled in the other modes.
                    dynamicTestPanel.showNotification(model);
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerSendNotificationListener(listener);
        }
    }

    @Override
    public void onDisplayExpertMeeting() {
        {
            // 动态试验——开始试验
            OnCurveChartTestStartListener listener = new OnCurveChartTestStartListener() {
                @Override
                protected void onStartTest(List<Object> parameters) {
                    // The first start parameter is read as a DefaultTestDataModel.
                    DefaultTestDataModel model = obtainParameter(parameters, 0,
                            DefaultTestDataModel.class);

                    RmiDynamicTestController controller =
                            (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                    // The recording flag is copied into the shared controller model whether or not
                    // the start succeeded.
                    controller.$model().setRecording(model.isRecording());

                    // If the start succeeded, the monitor screen opens by its route name; if it
                    // failed, the model is passed to onUpdateDataModel and this page stays in
                    // place.
                    if(model.isSuccessful()){
                        RouterWrapper.startActivity(DefaultDynamicTestContentFragment.this.getContext(),
                                "detection$diagnosis$dynamic_test_monitor");
                    }
                    else{
                        DefaultDynamicTestContentFragment.this.onUpdateDataModel(model);
                    }
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerStartListener(listener);
        }
        {
            // 动态试验——读取工况信息
            OnDynamicTestReadListener listener = new OnDynamicTestReadListener() {
                @Override
                protected void onReadTestInfo(DynamicTestDataModel model) {
                    RmiDynamicTestController controller =
                            (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                    DynamicTestDataModel dataModel = controller.$model();
                    // The shared model receives the test info and status before the panel draws
                    // them, so later readers of the controller see the same state.
                    dataModel.setInfos(model.getSource());
                    dataModel.setStatus(model.getStatus());
                    dynamicTestPanel.onShowTestInfos(model);
                    // Closes the spinner opened in registerEvent.
                    DefaultDynamicTestContentFragment.this.getUiHelper().dismissProgress();
                    DefaultDynamicTestContentFragment.this.onUpdateDataModel(model);
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerReadTestInfoListener(listener);
        }
        {
            // 动态试验——发送工况
            OnDynamicTestChangeTestTermListener listener = new OnDynamicTestChangeTestTermListener() {
                @Override
                protected void onChangeTestTerm(DynamicTestDataModel model) {
                    RmiDynamicTestController controller =
                            (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                    DynamicTestDataModel dataModel = controller.$model();
                    dataModel.setSelectedTestTermId(model.getSelectedTestTermId());
                    DynamicInfoEntity selectedTerm = model.getSelectedTerm();
                    DynamicInfoEntity infonEntity = model.getDynamicInfoEntity();
                    // Falls back to the selected term when the message has no info entity; for
                    // example, a message with selectedTerm T and no entity stores T in both
                    // fields.
                    dataModel.setDynamicInfoEntity(infonEntity == null ? selectedTerm : infonEntity);
                    dataModel.setSelectedTerm(selectedTerm);
                    dataModel.setStatus(model.getStatus());
                    dynamicTestPanel.changeTestTerm(model.getSelectedTestTermId());
                    DefaultDynamicTestContentFragment.this.onUpdateDataModel(model);
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerChangeTestTermListener(listener);
        }
        {
            // 动态试验——实时设置和记录
            OnDynamicTestSetAndRecordListener listener = new OnDynamicTestSetAndRecordListener() {
                @Override
                protected void onSetAndRecord(DynamicTestDataModel model) {
                    boolean successful = model.isSuccessful();
                    RmiDynamicTestController controller =
                            (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                    DynamicTestDataModel dataModel = controller.$model();
                    dataModel.setStatus(model.getStatus());
                    Map<Integer, String> values = model.getValues();
                    // A null map becomes an empty one, so the size check and panel update below
                    // still work.
                    if (values == null) values = new HashMap<>();
                    DynamicInfoEntity infoEntity = model.getDynamicInfoEntity();
                    dataModel.setDynamicInfoEntity(infoEntity);

                    // When no values arrive, they are built from the entity's parameter list,
                    // keyed by sid; for example, parameters with sid 3 and value "1200" and sid 5
                    // and value "on" give {3="1200", 5="on"}, and a repeated sid keeps its last
                    // value.
                    if (values.size() <= 0) {
                        if(infoEntity != null && infoEntity.dynamicParameterInfos != null){
                            for (DynamicParameterInfoEntity parameterInfoEntity : infoEntity.dynamicParameterInfos) {
                                values.put(parameterInfoEntity.sid, parameterInfoEntity.value);
                            }
                        }
                    }

                    dynamicTestPanel.onUpdateValues(values);
                    // Any open notification is closed before the new status is shown.
                    dynamicTestPanel.dismissNotification();
                    dynamicTestPanel.onShowTestStatus(successful, model.getStatus());
                    DefaultDynamicTestContentFragment.this.onUpdateDataModel(model);
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerSetAndRecordListener(listener);
        }
        {
            // 动态试验——发送提示信息
            OnGetNotificationListener listener = new OnGetNotificationListener() {
                @Override
                protected void onGet(DynamicTestDataModel model) {
                    dynamicTestPanel.showNotification(model);
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerSendNotificationListener(listener);
        }
        {
            // 动态试验——提示信息回调
            OnSetNotificationCallbackListener listener = new OnSetNotificationCallbackListener() {
                @Override
                protected void onSet(DynamicTestDataModel model) {
                    // Only the dismiss flag matters here; the action and input are handled only in
                    // technician-remote mode.
                    if (model.isDismissNotification()) {
                        dynamicTestPanel.dismissNotification();
                    }
                }
            };
            getRemoteModeBridge().addRemoteMessageListener(listener);
            DynamicTestControllerHandler.registerSendNotificationCallbackListener(listener);
        }
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel is null if the view was never created; otherwise any open notification is
        // closed as the fragment goes away.
        if(this.dynamicTestPanel != null){
            this.dynamicTestPanel.dismissNotification();
        }
    }
}
