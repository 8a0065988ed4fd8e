/*
 * Drives the quick-diagnose screen: the diagnose button, the local-technician and expert-remote
 * display callbacks, or a remote read message all start a sweep animation and subscribe to the
 * delegate's ECU channel setup, and only a true result goes on to the presenter's DTC read.
 * setDtInfos pushes codes and vehicle info into the holder, and tapping an assembly cell with
 * codes routes to a detail screen carrying that assembly id and its ECU style. In expert meeting
 * mode, read results arrive as messages and are written straight into the presenter's data model.
 * One disposable holds the current setup subscription; it is replaced on each read and disposed in
 * onDestroy.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.view;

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
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnosePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fenretec_technician.ui.framework.mvp.holder.FenreTecOneKeyDiagnoseViewHolder;
import com.privobex.fenretec_technician.ui.onekey.OneKeyDiagnoseDelegate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultOneKeyDiagnosePresenterImpl.class)
public class FenreTecOneKeyDiagnosisFragment extends BaseRemoteFragment<DefaultOneKeyDiagnosePresenterImpl, OneKeyDiagnoseDataModel> implements IDefaultOneKeyDiagnoseFunction.View {

    /**
     * Created in onContentLayoutCreated and null before then, so setDtInfos, viewStopLoading and
     * the click paths rely on the content layout already existing.
     */
    FenreTecOneKeyDiagnoseViewHolder defaultOneKeyDiagnoseViewHolder;
    /**
     * Cleared when a read starts and set back to true in both the success and the error callback
     * of the channel setup, so it is false only while setup is pending.
     */
    public boolean canFinish = true;
    /**
     * Subscription of the most recent channel setup; at most one is kept alive at a time.
     */
    protected Disposable disposable = null;
    @Override
    public void setDtInfos(List<DtcInfoEntity> dtcInfoEntities,List<VehicleInfoEntity> vehicleInfoEntities) {
        defaultOneKeyDiagnoseViewHolder.setDtcsData(dtcInfoEntities,vehicleInfoEntities);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.one_key_diagnose_quick_diagnose);
    }

    @Override
    public void viewStopLoading() {
        // Ends the animation begun by startSweep in startReadVehicleDtcInfo; reached on the no-ECU
        // path, the error path and every expert meeting result.
        defaultOneKeyDiagnoseViewHolder.stopSweep();
    }


    @Override
    protected int onBindContentLayoutId() {
        // the layout of the holder built on it in onContentLayoutCreated
        return FenreTecOneKeyDiagnoseViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        defaultOneKeyDiagnoseViewHolder=new FenreTecOneKeyDiagnoseViewHolder(contentLayout);

        // Each tap runs the full read again, cancelling a setup that is still pending.
        defaultOneKeyDiagnoseViewHolder.diagnosisButton.setOnClickListener(view -> {
            startReadVehicleDtcInfo();
        });

        defaultOneKeyDiagnoseViewHolder.assemblyDtcGridView.setOnItemClickListener((adapterView, view, position, id) -> {
            // Cells whose current code count is 0 ignore taps, so only assemblies that have codes
            // open the detail screen.
            if (defaultOneKeyDiagnoseViewHolder.diagnoseAdapter.getCurrentDtcodeNum(position) == 0)
                return;
            // The adapter's items must be Integer assembly ids, otherwise this cast throws
            // ClassCastException.
            Integer assemblyId = (Integer) adapterView.getItemAtPosition(position);
            selectAssemblyStyle(assemblyId);
        });
    }

    @Override
    public void onDisplayTechnicianLocal() {
        //启动一键诊断
        startReadVehicleDtcInfo();
    }

    protected void startReadVehicleDtcInfo(){
        canFinish=false;
        defaultOneKeyDiagnoseViewHolder.startSweep();

        // Disposes any earlier subscription before replacing it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The delegate reduces channel setup to one flag per model: true means channels were found
        // and set successfully.
        disposable =  OneKeyDiagnoseDelegate.getInstance().setEcuChannels()
                .subscribe(aBoolean -> {
                    canFinish=true;
                    // On true the presenter reads DTCs and the sweep keeps running; on false the
                    // sweep stops and a tip is shown instead.
                    if (aBoolean){
                        //读取故障诊断信息
                        readVehicleDtcInfo();
                    }else{
                        viewStopLoading();
                        getUiHelper().showTips("未找到支持一键诊断的ecu");
                    }
                }, throwable -> {
                    // Errors also re-enable canFinish and stop the sweep, then toast the
                    // throwable's message.
                    canFinish=true;
                    viewStopLoading();
                    getUiHelper().showToast(throwable.getMessage());
                });


    }

    /**
     * Records a behavior event for the chosen assembly, then routes to the dtc_info screen with
     * the assembly id and the ECU style the adapter maps it to.
     */
    protected void selectAssemblyStyle(int assemblyStyle) {
        //@umeng
        UmengBehaviorCollector.create(getContext()).setBehavior(IOneKeyDiagnoseBehaviorHandler.SelectAssemblyStyle.create(assemblyStyle)).exec();
        //动态加载选择的届面
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$one_key$dtc_info")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("assemblyStyle", assemblyStyle)
                        .addParam("style", defaultOneKeyDiagnoseViewHolder.diagnoseAdapter.getEcuStyle(assemblyStyle))
                        .build()).build().start();

    }

    //======================remote 端逻辑============================
    @Override
    public void onDisplayTechnicianRemote() {
        // In remote technician mode a read message simply triggers the same local read; each
        // listener is registered with both the remote bridge and the controller handler.
        OnOneKeyDiagnoseReadListener readListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel model) {
                startReadVehicleDtcInfo();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readListener);

        OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer model) {
                // A null assembly id from the message is sent on as 0.
                selectAssemblyStyle(model != null ? model : 0);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(selectAssemblyListener);
    }

    //======================expert 端逻辑============================

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
        // Expert remote mode starts the read directly, just as local mode does.
        startReadVehicleDtcInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        //专家会议
        OnOneKeyDiagnoseReadListener readListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel model) {
                // The sweep stops as soon as any result arrives, whether it succeeded or failed.
                viewStopLoading();
                if (model.isSuccessful()) {
                    onUpdateDataModel(model);
                    List<VehicleInfoEntity> vehicleInfoEntities = model.getVehicleInfoEntities();
                    List<DtcInfoEntity> dtcInfoEntities = model.getDtcItems();
                    // Null lists become empty lists, so neither the data model nor setDtInfos is
                    // ever handed null.
                    vehicleInfoEntities = vehicleInfoEntities == null ? new ArrayList<>() : vehicleInfoEntities;
                    dtcInfoEntities = dtcInfoEntities == null ? new ArrayList<>() : dtcInfoEntities;
                    // Mirrors the received result into the presenter's own data model: reading is
                    // finished and the codes and vehicle info are stored.
                    getPresenter().$model().getDataModel().setReading(false);
                    getPresenter().$model().getDataModel().setDtcItems(dtcInfoEntities);
                    getPresenter().$model().getDataModel().setVehicleInfoEntities(vehicleInfoEntities);
                    setDtInfos(dtcInfoEntities, vehicleInfoEntities);
                } else {
                    // Blanks the message and sets its type to Null before passing the failed model
                    // on, then shows the fixed failure toast.
                    model.setMessage("");
                    model.setMessageType(DataModel.MessageType.Null);
                    onUpdateDataModel(model);
                    getUiHelper().showToast(com.privobex.fenretec_technician.R.string.onekeydiagnose_fail);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readListener);

        OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer model) {
                selectAssemblyStyle(model != null ? model : 0);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(selectAssemblyListener);
    }

    private void readVehicleDtcInfo() {
        // Reached only after the channel setup has emitted true.
        getPresenter().readVehicleDtcInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending setup result from reaching the holder or the UI helper
        // after the fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
