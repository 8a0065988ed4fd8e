/*
 * Drives a stepped annual-survey OBD form: the view holder renders the presenter's data model, and
 * the next button checks the current step with checkForm before asking the presenter to refresh
 * and advance. The presenter then calls toEcuCheck or createUnqualifiedReport, which route to the
 * next screen and finish the hosting activity. In remote sessions, the onDisplay hooks register
 * listeners with both the remote-mode bridge and the controller handler, so messages from the
 * other side can replace the model, set the fuel type or VIN, or trigger controller calls. The
 * fuelType field is written locally by setFuelType or remotely by listeners and read when route
 * and report parameters are built. A Timer shows progress in expert remote mode until a VIN
 * arrives, the fragment pauses or 15 seconds pass.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEcuConnectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEngineStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetFuelTypeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetVinCodeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnUpdateUIListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCarInfoFormViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCarInfoFormPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The annotation names the presenter class returned by getPresenter(); that presenter's model owns
 * the form data model shared by every method here.
 */
@RequiresPresenter(value = DefaultAnnualSurveyCarInfoFormPresenterImpl.class)
public class DefaultAnnualSurveyCarInfoFormFragment
        extends BaseRemoteFragment<DefaultAnnualSurveyCarInfoFormPresenterImpl, AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.View {

    /**
     * Created in onContentLayoutCreated, so it is null until the layout exists; onDisplay,
     * checkForm, onDestroy and the VIN listeners all dereference it.
     */
    protected DefaultAnnualSurveyCarInfoFormViewHolder viewHolder;
    /**
     * Defaults to PETROL until setFuelType or a remote fuel-type message replaces it; its ordinal,
     * not its name, is sent in the check route and the report, so the enum order matters.
     */
    protected AnnualSurveyCarInfoFormDataModel.FuelType fuelType = AnnualSurveyCarInfoFormDataModel.FuelType.PETROL;

    /**
     * Created lazily in onDisplay and nulled by cancelTimer, because a cancelled java.util.Timer
     * or TimerTask cannot be scheduled again and fresh instances are needed next time.
     */
    protected Timer mTimer;
    protected TimerTask mTimerTask;

    /**
     * Holds the delayed forward chain from toEcuCheck so onDestroy can dispose it and stop a
     * pending navigation after the fragment is gone.
     */
    private Disposable mForwardDisposable;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_annual_survey_obd);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAnnualSurveyCarInfoFormViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View layout) {
        viewHolder = new DefaultAnnualSurveyCarInfoFormViewHolder(layout);
        // The progress indicator starts at zero each time the content layout is built.
        viewHolder.updateProgress(0);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        AnnualSurveyCarInfoFormDataModel formModel = getPresenter().$model().getDataModel();
        // The step is reset to 1 on every display, so the first next press always runs the step-1
        // checks in checkForm.
        formModel.setStep(1);
        viewHolder.setData(formModel);
        // Nothing happens on an invalid step; checkForm has already shown the tip. On a valid step
        // the presenter's updateUI runs before nextStep.
        viewHolder.setOnNextListener((v) -> {
            if (checkForm()) {
                getPresenter().updateUI();

                getPresenter().nextStep();
            }
        });

        // Only in expert remote mode is a progress indicator shown while waiting for data from the
        // other side; it is dismissed early by cancelTimer.
        if (getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showProgress();

            if (mTimer == null) {
                mTimer = new Timer();
            }

            if (mTimerTask == null) {
                // The task runs on the Timer's own background thread, so the dismissal is posted
                // to the UI thread through the activity.
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(() -> {
                            getUiHelper().dismissProgress();
                        });
                    }
                };
            }

            // The delay is 15000 ms, after which the progress is dismissed even if no VIN has
            // arrived.
            mTimer.schedule(mTimerTask, 15000);
        }
    }

    /**
     * Step 1 checks three radio groups in order and stops at the first unanswered one with its
     * tip; step 3 checks one group and reuses the DTC-light tip; any other step, for example step
     * 2, passes with no checks.
     */
    public boolean checkForm() {
        switch (viewHolder.getData().getStep()) {
            case 1:
                if (!viewHolder.checkRadioStep2()) {
                    getUiHelper().showTips(R.string.text_annual_survey_type_checking);
                    return false;
                }

                if (!viewHolder.checkRadioStep3()) {
                    getUiHelper().showTips(R.string.text_annual_survey_vin_checking);
                    return false;
                }

                if (!viewHolder.checkRadioStep4()) {
                    getUiHelper().showTips(R.string.text_annual_survey_dtc_light_checking);
                    return false;
                }
                break;
            case 3:
                if (!viewHolder.checkRadioStep6()) {
                    getUiHelper().showTips(R.string.text_annual_survey_dtc_light_checking);
                    return false;
                }
                break;
        }

        return true;
    }

    @Override
    public void updateUI(AnnualSurveyCarInfoFormDataModel dataModel) {
        // Pushes the given model straight into the view holder; the remote update listeners reach
        // this method either directly or through the presenter.
        viewHolder.update(dataModel);
    }

    @Override
    public void onDestroy() {
        // The flicker is stopped and any pending forward chain disposed before the superclass
        // tears the fragment down.
        viewHolder.stopFlick();
        if (mForwardDisposable != null) {
            mForwardDisposable.dispose();
        }
        super.onDestroy();
    }

    public void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        // A null fuel type leaves the field unchanged, yet null is still passed on to the
        // presenter.
        if (fuelType != null) {
            this.fuelType = fuelType;
        }

        getPresenter().setFuelType(fuelType);
    }

    public void setBasicInfoEntity(BasicInfoEntity basicInfoEntity) {
        // With a null entity the VIN becomes the empty string, and the same value goes to both the
        // presenter and the view holder.
        String vinCode = "";
        if (basicInfoEntity != null) {
            vinCode = basicInfoEntity.value;
        }

        getPresenter().setVinCode(vinCode);
        viewHolder.setVinCode(vinCode);
    }

    @Override
    public void toEcuCheck() {
        AnnualSurveyCarInfoFormDataModel formModel = getPresenter().$model().getDataModel();
        // Which ECU list is chosen depends on device type and client mode; see getEcuList.
        List<?> ecuList = getEcuList(formModel);

        // Enums travel as ordinals and the ECU list as a JSON string; the same map is reused for
        // local navigation below.
        Map params = RouterWrapper.ParameterBuilder.create()
                .addParam("ecuListJson", GsonHelper.toJson(ecuList))
                .addParam("mileageAfterMILLightsUp", formModel.getMileageAfterMILLightsUp())
                .addParam("carType", formModel.getCatType().ordinal())
                .addParam("fuelType", fuelType.ordinal())
                .addParam("vinChecked", formModel.isVinChecked())
                .addParam("obdChecked", formModel.checkOBDDtcLight())
                .addParam("obdMILCheck", formModel.checkOBDSystemMILLight())
                .build();
        // The full URL is route URL plus encoded params; it is used only in the remote forward
        // message, while local navigation uses the route name and the map.
        String paramsJson = RouterWrapper.generateRouterParams(params);

        String routerName = "detection$annual_survey_check";
        String routerUrl = RouterWrapper.getRouterUrl(routerName) + paramsJson;

        // In expert remote mode the forward event is sent first, and the local jump follows 2
        // seconds later on the main thread; otherwise navigation is immediate.
        if (getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showProgress();

            mForwardDisposable = Observable.just(routerUrl)
                    .doOnNext((url) -> {
                        // 向专有方通知跳转事件
                        RouterDataModel routerDataModel = new RouterDataModel();
                        // The router-name field carries the whole URL with parameters, not just
                        // the route name.
                        routerDataModel.setRouterName(url);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.ForwardMethod(routerDataModel))
                                .get();

                        // This send runs on the io scheduler because of subscribeOn below.
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delay(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .doOnNext((url) -> {
                        // 跳转
                        getUiHelper().dismissProgress();

                        // Same route name as routerName above, so both branches open the same
                        // screen with the same params.
                        String routerName1 = "detection$annual_survey_check";

                        RouterWrapper.newBuilder(getContext())
                                .setRouterName(routerName1)
                                .setParams(params)
                                .build()
                                .start();

                        // 关闭
                        gainActivity().finish();
                    })
                    .subscribe((url) -> {
                    }, (throwable) -> {
                        // Any error in the chain skips navigation; only the progress is dismissed,
                        // and the activity stays open.
                        throwable.printStackTrace();
                        getUiHelper().dismissProgress();
                    });
        } else {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName(routerName)
                    .setParams(params)
                    .build()
                    .start();

            // 关闭
            gainActivity().finish();
        }
    }

    @Override
    public void createUnqualifiedReport() {
        String creator;

        // In remote mode the creator comes from the remote user held by the login controller;
        // otherwise it comes from the technician user stored in preferences.
        if (RemoteAgency.getInstance().isRemoteMode()) {
            creator = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                    .$model().getRemoteUserInfo()
                    .getRealName();
        } else {
            // 本地模式
            IUserInfoEntity userInfoEntity = PreferenceSettings.getInstance()
                    .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);

            creator = userInfoEntity.getRealName();
        }

        AnnualSurveyCarInfoFormDataModel formDataModel = getPresenter().$model().getDataModel();

        AnnualSurveyReportDataModel dataModel = new AnnualSurveyReportDataModel();
        // The report is stamped with the current time in epoch milliseconds when the method runs.
        dataModel.setCreateTime(System.currentTimeMillis());
        dataModel.setCreator(creator);
        // As in toEcuCheck, the fuel type is stored as its ordinal.
        dataModel.setFuelType(fuelType.ordinal());
        dataModel.setVinChecked(formDataModel.isVinChecked());

        Map reportParams = RouterWrapper.ParameterBuilder.create()
                .addParam("reportJson", GsonHelper.toJson(dataModel))
                .build();
        String reportParamsJson = RouterWrapper.generateRouterParams(reportParams);

        String routerUrl = RouterWrapper.getRouterUrl("detection$annual_survey_report");
        routerUrl += reportParamsJson;

        // The forward is sent through the router controller; in its consumer the result is
        // cleared, then the same report params open the report screen locally and the activity
        // finishes.
        RouterControllerBridge.router().forward(routerUrl)
                .execute((ExecuteConsumer<RouterDataModel>) (consumer) -> {
                    //清除返回结果
                    consumer.clearResult();

                    String routerName = "detection$annual_survey_report";
                    RouterWrapper.newBuilder(getContext())
                            .setRouterName(routerName)
                            .setParams(reportParams)
                            .build()
                            .start();

                    //关闭
                    gainActivity().finish();
                });
    }

    /**
     * No listeners are registered for a local technician, so the form is driven only by local
     * input.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * Each listener is added to the remote-mode bridge and registered with the controller handler,
     * so incoming messages of its kind reach it.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel> updateUIListener =
                new OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected Class<AnnualSurveyCarInfoFormDataModel> getType() {
                        return AnnualSurveyCarInfoFormDataModel.class;
                    }

                    @Override
                    protected void onUpdateUI(AnnualSurveyCarInfoFormDataModel remoteData) {
                        // The remote model fully replaces the local one before the presenter
                        // refreshes the view from it.
                        getPresenter().$model().setDataModel(remoteData);
                        getPresenter().updateUI();
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(updateUIListener);
        AnnualSurveyCarInfoFormControllerHandler.registerUpdateUIListener(updateUIListener);

        OnGetEcuConnectStateListener ecuConnectStateListener =
                new OnGetEcuConnectStateListener() {
                    @Override
                    protected void onGetEcuConnectState(AnnualSurveyCarInfoFormDataModel remoteData) {
                        ((RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController())
                                .checkEcuConnectState()
                                .execute(new Consumer<AnnualSurveyCarInfoFormDataModel>() {
                                    @Override
                                    public void accept(AnnualSurveyCarInfoFormDataModel updateModel) throws Exception {

                                    }
                                });
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(ecuConnectStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEcuConnectStateListener(ecuConnectStateListener);

        OnGetEngineStateListener engineStateListener =
                new OnGetEngineStateListener() {
                    @Override
                    protected void onGetEngineState(AnnualSurveyCarInfoFormDataModel remoteData) {
                        ((RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController())
                                .getEngineState()
                                .execute(new Consumer<AnnualSurveyCarInfoFormDataModel>() {
                                    @Override
                                    public void accept(AnnualSurveyCarInfoFormDataModel updateModel) throws Exception {

                                    }
                                });
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(engineStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEngineStateListener(engineStateListener);
    }

    /**
     * Unlike the technician path, the update listener here calls this view's updateUI directly
     * instead of going through the presenter.
     */
    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel> updateUIListener =
                new OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected Class<AnnualSurveyCarInfoFormDataModel> getType() {
                        return AnnualSurveyCarInfoFormDataModel.class;
                    }

                    @Override
                    protected void onUpdateUI(AnnualSurveyCarInfoFormDataModel remoteData) {
                        getPresenter().$model().setDataModel(remoteData);
                        updateUI(remoteData);
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(updateUIListener);
        AnnualSurveyCarInfoFormControllerHandler.registerUpdateUIListener(updateUIListener);

        OnGetFuelTypeListener fuelTypeListener =
                new OnGetFuelTypeListener() {
                    @Override
                    protected void onGetFuelType(AnnualSurveyCarInfoFormDataModel remoteData) {

                        // The fuel type is only stored in the field; nothing is forwarded to the
                        // presenter, unlike setFuelType.
                        fuelType = remoteData.getFuelType();
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(fuelTypeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetFuelTypeListener(fuelTypeListener);

        OnGetVinCodeListener vinCodeListener =
                new OnGetVinCodeListener() {
                    @Override
                    protected void onGetVinCode(AnnualSurveyCarInfoFormDataModel remoteData) {
                        // A null message yields an empty VIN in the view holder.
                        String vinCode = "";
                        if (remoteData != null) {
                            vinCode = remoteData.getVinCode();
                        }

                        viewHolder.setVinCode(vinCode);

                        // A VIN arriving ends the wait started in onDisplay: the progress is
                        // dismissed and the timer cancelled.
                        cancelTimer();
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(vinCodeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetVinCodeListener(vinCodeListener);
    }

    /**
     * Playback registers no listeners.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    /**
     * Expert remote mode registers engine-state, fuel-type and VIN listeners but no model-update
     * listener.
     */
    @Override
    public void onDisplayExpertRemote() {
        OnGetEngineStateListener engineStateListener =
                new OnGetEngineStateListener() {
                    @Override
                    protected void onGetEngineState(AnnualSurveyCarInfoFormDataModel remoteData) {
                        ((RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController())
                                .getEngineState()
                                .execute(new Consumer<AnnualSurveyCarInfoFormDataModel>() {
                                    @Override
                                    public void accept(AnnualSurveyCarInfoFormDataModel updateModel) throws Exception {

                                    }
                                });
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(engineStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEngineStateListener(engineStateListener);

        OnGetFuelTypeListener fuelTypeListener =
                new OnGetFuelTypeListener() {
                    @Override
                    protected void onGetFuelType(AnnualSurveyCarInfoFormDataModel remoteData) {
                        // Same as the meeting path: only the field changes.
                        fuelType = remoteData.getFuelType();
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(fuelTypeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetFuelTypeListener(fuelTypeListener);

        OnGetVinCodeListener vinCodeListener =
                new OnGetVinCodeListener() {
                    @Override
                    protected void onGetVinCode(AnnualSurveyCarInfoFormDataModel remoteData) {
                        String vinCode = "";
                        if (remoteData != null) {
                            vinCode = remoteData.getVinCode();
                        }

                        viewHolder.setVinCode(vinCode);

                        // Ends the progress wait started in onDisplay for expert remote mode.
                        cancelTimer();
                    }
                };
        getRemoteModeBridge().addRemoteMessageListener(vinCodeListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetVinCodeListener(vinCodeListener);
    }

    protected List<?> getEcuList(AnnualSurveyCarInfoFormDataModel formModel) {
        ClientFunctionMode mode;
        // The mode is read before the device check, so a failure returns an empty list even on a
        // VHG device.
        try {
            mode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

        // A VHG device always uses the assembly list; otherwise Assembly mode does, and any other
        // mode gets the vehicle list.
        if (DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG) {
            return formModel.getAssemblyList();
        } else if (mode == ClientFunctionMode.Assembly) {
            return formModel.getAssemblyList();
        }

        return formModel.getVehicleList();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing cancels any pending timeout and dismisses the progress, so onDisplay must
        // schedule a fresh one.
        cancelTimer();
    }

    private void cancelTimer() {
        // The progress is dismissed even when no timer exists, so callers can use this as a plain
        // dismissal.
        getUiHelper().dismissProgress();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
