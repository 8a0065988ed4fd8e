/*
 * Drives the one-key diagnosis screen. Tapping the diagnosis button starts a sweep animation and
 * asks the presenter to read trouble codes. Results come back through setDtInfos and
 * viewStopLoading into the view holder. Tapping a grid cell for an assembly that has codes logs a
 * behavior event and routes to a detail page. The display-mode callbacks choose between reading at
 * once and registering listeners, so that remote messages start reads or assembly selections. The
 * view holder field is filled in onContentLayoutCreated, and every method that touches it depends
 * on that having run first.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultOneKeyDiagnoseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnosePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultOneKeyDiagnosePresenterImpl.class)
public class DefaultOneKeyDiagnoseFragment
        extends  BaseRemoteFragment<DefaultOneKeyDiagnosePresenterImpl, OneKeyDiagnoseDataModel>
        implements
        IDefaultOneKeyDiagnoseFunction.View {

    /**
     * Assigned only in onContentLayoutCreated and null before that, so setDtInfos,
     * viewStopLoading, selectAssemblyStyle or readVehicleDtcInfo called earlier would throw a
     * NullPointerException.
     */
    DefaultOneKeyDiagnoseViewHolder defaultOneKeyDiagnoseViewHolder;
    @Override
    public void setDtInfos(List<DtcInfoEntity> dtcInfoEntityList, List<VehicleInfoEntity> vehicleInfoEntityList) {
        // On the expert-meeting path both lists reach here non-null, because null lists are
        // swapped for empty ones first.
        defaultOneKeyDiagnoseViewHolder.setDtcsData(dtcInfoEntityList,vehicleInfoEntityList);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.one_key_diagnose_quick_diagnose);
    }

    @Override
    public void viewStopLoading() {
        // Ends the sweep started in readVehicleDtcInfo; the expert-meeting listener calls this on
        // every remote result, whether it succeeded or failed.
        defaultOneKeyDiagnoseViewHolder.stopSweep();
    }

    @Override
    protected int onBindContentLayoutId() {
        // Takes the layout id from the holder, so the inflated layout always matches the views the
        // holder later looks up.
        return DefaultOneKeyDiagnoseViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder must exist before the listeners below are attached, because both of them
        // reach into its views and adapter.
        defaultOneKeyDiagnoseViewHolder = new DefaultOneKeyDiagnoseViewHolder(contentView);
        defaultOneKeyDiagnoseViewHolder.diagnosisButton.setOnClickListener((view)-> readVehicleDtcInfo());
        defaultOneKeyDiagnoseViewHolder.assemblyDtcGridView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on a module whose current code count is zero is ignored, so no detail page
            // opens for an assembly with nothing to show.
            if(defaultOneKeyDiagnoseViewHolder.diagnoseAdapter.getCurrentDtcodeNum(position)==0
             ){//如果当前模块无故障码
                return;
            }
            // The adapter item is cast to Integer and unboxed into the assembly style; a null item
            // would throw here.
            selectAssemblyStyle((Integer) parent.getItemAtPosition(position));
        });
    }

    /**
     * Logs the selection as a behavior event, then routes to the code-detail page; the extra
     * "style" value is looked up in the adapter using the same assembly style.
     */
    protected void selectAssemblyStyle(int assemblyStyle){
        UmengBehaviorCollector
                .create(getContext())
                .setBehavior(IOneKeyDiagnoseBehaviorHandler.SelectAssemblyStyle.create(assemblyStyle))
                .exec();

        RouterWrapper
                .newBuilder(getContext())
                .setRouterName("detection$one_key$dtc_info")
                .setParams(
                        RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("assemblyStyle", assemblyStyle)
                                .addParam("style",defaultOneKeyDiagnoseViewHolder.diagnoseAdapter.getEcuStyle(assemblyStyle))
                                .build()
                )
                .build()
                .start();
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // A local technician reads straight away, with no remote listeners.
        readVehicleDtcInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // When a remote read request arrives, it just runs the same local read the button would
        // run.
        OnOneKeyDiagnoseReadListener readVehicleDtcInfoListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel remoteMessage) {
                DefaultOneKeyDiagnoseFragment.this.readVehicleDtcInfo();
            }
        };
        // The same listener instance goes to both the remote bridge and the controller handler, so
        // a read request from either source reaches it.
        getRemoteModeBridge().addRemoteMessageListener(readVehicleDtcInfoListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readVehicleDtcInfoListener);

        OnOneKeyDiagnoseSelectAssemblyListener assemblyStyleListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer remoteMessage) {
                // A null assembly style from the remote side becomes 0 before it is passed to
                // selectAssemblyStyle.
                DefaultOneKeyDiagnoseFragment.this.selectAssemblyStyle(remoteMessage != null ? remoteMessage : 0);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(assemblyStyleListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(assemblyStyleListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // The expert in remote mode reads immediately, the same way the local technician does.
        readVehicleDtcInfo();
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        // In a meeting the expert does not read the vehicle. Results arrive as remote messages,
        // and this listener renders them into the model and the view.
        OnOneKeyDiagnoseReadListener remoteReadListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel remoteMessage) {
                // The sweep stops before the result is checked, so it ends even when the read
                // failed.
                viewStopLoading();
                if(remoteMessage.isSuccessful())
                {
                    onUpdateDataModel(remoteMessage);
                    List<VehicleInfoEntity> vehicleInfoEntityList = remoteMessage.getVehicleInfoEntities();
                    List<DtcInfoEntity> dtcInfoEntityList=remoteMessage.getDtcItems();
                    // Null lists are replaced with empty ones, so the stored model and the holder
                    // never receive null.
                    if (vehicleInfoEntityList==null){
                        vehicleInfoEntityList=new ArrayList<>();
                    }
                    if (dtcInfoEntityList==null){
                        dtcInfoEntityList=new ArrayList<>();
                    }
                    // The model's reading flag and lists are updated before the view refresh, so
                    // the model matches what is shown.
                    getPresenter().$model().getDataModel().setReading(false);
                    getPresenter().$model().getDataModel().setDtcItems(dtcInfoEntityList);
                    getPresenter().$model().getDataModel().setVehicleInfoEntities(vehicleInfoEntityList);
                    setDtInfos(dtcInfoEntityList,vehicleInfoEntityList);
                }
                else
                {
                    // On failure the message text is cleared and its type set to Null before the
                    // model update, and a fixed failure toast is shown instead.
                    remoteMessage.setMessage("");
                    remoteMessage.setMessageType(DataModel.MessageType.Null);
                    onUpdateDataModel(remoteMessage);
                    getUiHelper().showToast(R.string.onekeydiagnose_fail);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(remoteReadListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(remoteReadListener);

        OnOneKeyDiagnoseSelectAssemblyListener remoteSelectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer remoteMessage) {
                DefaultOneKeyDiagnoseFragment.this.selectAssemblyStyle(remoteMessage != null ? remoteMessage : 0);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(remoteSelectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(remoteSelectAssemblyListener);
    }

    private void readVehicleDtcInfo(){
        // The sweep starts before the presenter call, so the animation runs for as long as the
        // read is in progress.
        defaultOneKeyDiagnoseViewHolder.startSweep();
        getPresenter().readVehicleDtcInfo();
    }
}
