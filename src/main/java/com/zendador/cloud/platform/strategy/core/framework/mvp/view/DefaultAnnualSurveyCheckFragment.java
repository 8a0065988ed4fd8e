/*
 * Runs the annual-survey OBD check screen. It reads the routed check options and an ECU list,
 * drives the presenter's check and shows per-ECU progress. When the check is done it writes a CSV
 * report, stores a check record and opens the report page. Each onDisplay callback sets up one
 * role: the local technician checks at once, the remote technician waits for a check message, the
 * remote expert checks and mirrors status events, and a meeting expert only listens for status and
 * result messages. All paths share the presenter's AnnualSurveyReportDataModel. init fills that
 * model before any check, and saveToCSVFile and uploadCheckRecord read it afterwards.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckStatusChangedListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCheckViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCheckPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fragment bound to DefaultAnnualSurveyCheckPresenterImpl through the annotation. The presenter's
 * model holds the data model that every method here reads and writes.
 */
@RequiresPresenter(DefaultAnnualSurveyCheckPresenterImpl.class)
public class DefaultAnnualSurveyCheckFragment extends
        BaseRemoteFragment<DefaultAnnualSurveyCheckPresenterImpl, AnnualSurveyReportDataModel>
        implements IDefaultAnnualSurveyCheckFunction.View {

    /**
     * Router.inject fills the routed fields below in onCreate. carType, fuelType, vinChecked,
     * obdChecked and mileageAfterMILLightsUp are copied unchanged into the data model by init.
     */
    @RouterParam("carType")
    protected int carType;
    @RouterParam("fuelType")
    protected int fuelType;
    @RouterParam("vinChecked")
    protected boolean vinChecked;
    /**
     * Inverted when copied: true is stored as -1 and false as 1 by setObdMILCheck in init.
     */
    @RouterParam("obdMILCheck")
    protected boolean obdMILCheck;
    @RouterParam("obdChecked")
    protected boolean obdChecked;
    @RouterParam("mileageAfterMILLightsUp")
    protected String mileageAfterMILLightsUp;
    /**
     * JSON array of ECUs, parsed as EcuInfoEntity or VehicleInfoEntity depending on device type
     * and client mode (see init). Null or empty skips parsing and leaves totalCheckPoint at its
     * current value.
     */
    @RouterParam("ecuListJson")
    protected String ecuListJson;

    /**
     * Created once in onContentLayoutCreated; updateCheckState and checkFinished assume it already
     * exists.
     */
    protected DefaultAnnualSurveyCheckViewHolder viewHolder;

    /**
     * Progress denominator, set by init from the ECU count. checkedPoint counts status events and
     * is reset by runCheck, so each run restarts from zero percent.
     */
    protected int totalCheckPoint = 0;
    protected int checkedPoint = 0;
    /**
     * Holds the save-and-upload chain started by checkFinished. It is cleared in onDestroy so a
     * pending delay, write or upload no longer delivers its result to this fragment.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    private HashMap<String, Boolean> entitySupportMap = new HashMap<>();
    /**
     * Ready-state rows merged by code across all ECUs of one report. It is cleared only at the
     * start of each saveToCSVFile run, so a later ECU updates rows that an earlier ECU created.
     */
    protected List<ReadyStateItem> stateList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the routed fields are already set when the base
        // class's creation logic runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar mTitleBar) {
        super.initTitleBar(mTitleBar);
        mTitleBar.setTitle(R.string.title_annual_survey_obd);
        mTitleBar.setNavigationClickListener((view -> {

        }));

    }


    @Override
    protected int onBindContentLayoutId() {
        return DefaultAnnualSurveyCheckViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The guard keeps the first holder if the layout callback fires again.
        if (viewHolder == null) {
            viewHolder = new DefaultAnnualSurveyCheckViewHolder(contentView);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Override
    public void updateCheckState(IDefaultAnnualSurveyCheckFunction.CheckEvent event) {
        // The progress indicator is shown for every event, including status events mirrored from a
        // remote peer.
        getUiHelper().showProgress();

        // Each event ticks one item. CHANGE_ECU instead titles the item list with the new ECU name
        // and clears all three ticks.
        switch (event.getAction()) {
            // a new ECU starts: reset the item states
            case IDefaultAnnualSurveyCheckFunction.CheckEvent.CHANGE_ECU:
                viewHolder.setCheckItemsTitle(event.getEcuName());
                viewHolder.setBasicInfoCheckState(false);
                viewHolder.setDtcCheckState(false);
                viewHolder.setReadyStateCheckState(false);
                break;

            case IDefaultAnnualSurveyCheckFunction.CheckEvent.BASIC_INFO_CHECKED:
                viewHolder.setBasicInfoCheckState(true);
                break;

            case IDefaultAnnualSurveyCheckFunction.CheckEvent.DTC_CHECKED:
                viewHolder.setDtcCheckState(true);
                break;

            case IDefaultAnnualSurveyCheckFunction.CheckEvent.READY_STATE_CHECKED:
                viewHolder.setReadyStateCheckState(true);
                break;
        }

        // Every event counts, CHANGE_ECU included. With two ECUs totalCheckPoint is 8; after the
        // third event process is 3 / 8 * 100 = 37.5, shown as 37 after the int cast.
        checkedPoint++;
        float process = (float) checkedPoint / (float) totalCheckPoint * 100;
        viewHolder.setCheckProgress((int) process);
    }

    @Override
    public void showFailMessage(String message) {
        // A toast is shown in technician remote mode or whenever the view is not expert remote.
        // Only the expert remote side gets a dialog: retry reruns the check, back closes the
        // activity.
        if (getRemoteModeBridge().isTechnicianRemote() || !getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showToast(message);

        } else {
            getUiHelper().showTips(message, getString(R.string.text_retry), (dialog, which) -> {
                runCheck();

            }, getString(R.string.action_back), (dialog, which) -> {
                gainActivity().finish();
            });
        }
    }

    @Override
    public void checkFinished() {
        // The data model must already hold the item results, either from the presenter's check or,
        // in meeting mode, copied from the remote result.
        AnnualSurveyReportDataModel reportDataModel = getPresenter().$model().getDataModel();

        viewHolder.setReportResult(reportDataModel.checkReport());
        // The CSV is written first and its File feeds uploadCheckRecord. The Boolean from the
        // upload is not inspected, so any emission opens the report page. An error, such as the
        // IOException messages from saveToCSVFile, shows a dialog with that message, offering a
        // retry or a cancel that closes the activity.
        Disposable disposable = saveToCSVFile()
                .flatMap(this::uploadCheckRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    toReportPage();

                }, throwable -> {
                    getUiHelper().showTips(null, throwable.getMessage(),
                            getString(R.string.text_retry), (dialog, which) -> {
                                runCheck();
                            }, getString(R.string.action_cancel), (dialog, which) -> {
                                gainActivity().finish();
                            });
                });

        // Tracked so onDestroy can dispose the chain.
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // Local technician: prepares the model, subscribes to the presenter's progress, then
        // starts checking at once.
        init();
        getPresenter().subjectCheckProgress();
        runCheck();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The remote technician does not start a check on its own. The check runs when a check
        // message arrives through the remote bridge or the controller handler, and the same
        // listener is registered with both.
        OnCheckListener onCheckListener = new OnCheckListener() {
            @Override
            protected void onCheck(AnnualSurveyReportDataModel dataModel) {
                runCheck();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCheckListener);
        AnnualSurveyCheckControllerHandler.registerCheckListener(onCheckListener);

        init();
        getPresenter().subjectCheckProgress();
    }

    @Override
    public void onDisplayExpertRemote() {
        // The remote expert feeds status events from the other side into the progress UI, and also
        // starts its own check after init.
        OnCheckStatusChangedListener statusChangedListener = new OnCheckStatusChangedListener() {
            @Override
            protected void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent status) {
                updateCheckState(status);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(statusChangedListener);
        AnnualSurveyCheckControllerHandler.registerSubjectCheckStatusListener(statusChangedListener);

        init();
        runCheck();
    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        init();

        // In a meeting the fragment never calls runCheck. On a successful remote message it takes
        // the finished item results and writes the report through checkFinished; on failure it
        // only shows the message.
        OnCheckListener onCheckListener = new OnCheckListener() {
            @Override
            protected void onCheck(AnnualSurveyReportDataModel dataModel) {
                if (dataModel.isSuccessful()) {
                    // The results must be copied into the local data model before checkFinished,
                    // because the CSV and the upload read only the local model.
                    getPresenter().$model().getDataModel().setItemCheckResultList(dataModel.getItemCheckResultList());
                    checkFinished();

                } else {
                    getUiHelper().showToast(dataModel.getMessage());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCheckListener);
        AnnualSurveyCheckControllerHandler.registerCheckListener(onCheckListener);

        // Status events drive the same progress UI as in the other remote modes.
        OnCheckStatusChangedListener statusChangedListener = new OnCheckStatusChangedListener() {
            @Override
            protected void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent status) {
                updateCheckState(status);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(statusChangedListener);
        AnnualSurveyCheckControllerHandler.registerSubjectCheckStatusListener(statusChangedListener);

    }

    @Override
    public void onDisplayExpertPlayback() {
        //do nothing
    }

    /**
     * Prepares the shared data model: parses the ECU list, copies the routed options and records
     * who runs the check. It must run before runCheck, since totalCheckPoint and the model's ECU
     * list are set here.
     */
    protected void init() {
        AnnualSurveyReportDataModel dataModel = getPresenter().$model().getDataModel();

        if (ecuListJson != null && !ecuListJson.isEmpty()) {
            int ecuListCount;
            ClientFunctionMode clientFunctionMode;

            // ClientFunctionMode is read even for VHG devices, so a missing setting aborts the
            // screen in every case. The toast shows and the activity finishes before any option is
            // copied.
            try {
                PreferenceSettings settings = PreferenceSettings.getInstance();
                clientFunctionMode = settings.obtainEnumInfo(ClientFunctionMode.class);

            } catch (Exception e) {
                e.printStackTrace();
                getUiHelper().showToast("Not set the ClientFunctionMode");
                gainActivity().finish();
                return;
            }

            // VHG devices and Assembly mode both fill the assembly ECU list. Any other mode parses
            // vehicle entries into the vehicle list.
            if (DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG) {
                List<EcuInfoEntity> ecuList = GsonHelper.fromJson(ecuListJson, new TypeToken<List<EcuInfoEntity>>() {}.getType());
                ecuListCount = ecuList.size();
                dataModel.setAssemblyEcuList(ecuList);

            }else {
                if (clientFunctionMode == ClientFunctionMode.Assembly) {
                    List<EcuInfoEntity> ecuList = GsonHelper.fromJson(ecuListJson, new TypeToken<List<EcuInfoEntity>>() {}.getType());
                    ecuListCount = ecuList.size();
                    dataModel.setAssemblyEcuList(ecuList);

                } else {
                    List<VehicleInfoEntity> ecuList = GsonHelper.fromJson(ecuListJson, new TypeToken<List<VehicleInfoEntity>>() {}.getType());
                    ecuListCount = ecuList.size();
                    dataModel.setVehicleEcuList(ecuList);
                }
            }
            // four progress steps per ECU
            totalCheckPoint = ecuListCount * 4;
        }

        dataModel.setCarType(carType);
        dataModel.setVinChecked(vinChecked);
        dataModel.setFuelType(fuelType);
        dataModel.setMileageAfterMILLightsUp(mileageAfterMILLightsUp);
        dataModel.setObdChecked(obdChecked);
        // Communication with the diagnostic tool is recorded as connected whenever init runs.
        dataModel.setObdDiagnosticConnected(true);
        dataModel.setObdMILCheck(obdMILCheck ? -1 : 1);

        String creator = "";
        String userId = "";
        // Creator and user id come from one of three sources. In expert remote mode it is the
        // stored expert profile; when RemoteAgency reports remote mode it is the remote login
        // controller's user; otherwise it is the stored technician profile.
        if (getRemoteModeBridge().isExpertRemote()) {
            IUserInfoEntity expertInfo = PreferenceSettings.getInstance().obtainTargetInfo(
                    PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);
            creator = expertInfo.getRealName();
            userId = expertInfo.getUserId();

        } else {
            if (RemoteAgency.getInstance().isRemoteMode()) {
                // Looked up by the controller name loginController and cast; the cast assumes that
                // registration is an RmiUserInfoController.
                RmiUserInfoController remoteUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                IUserInfoEntity expertInfo = remoteUserInfoController.$model().getRemoteUserInfo();
                creator = expertInfo.getRealName();
                userId = expertInfo.getUserId();

            } else {
                IUserInfoEntity technicianInfo = PreferenceSettings.getInstance().obtainTargetInfo(
                        PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
                creator = technicianInfo.getRealName();
                userId = technicianInfo.getUserId();
            }
        }
        dataModel.setCreator(creator);
        dataModel.setUserId(userId);
    }

    protected void runCheck() {
        // Resetting the count first makes a retry restart from zero. Without it, events from the
        // earlier run would push the percentage past 100.
        checkedPoint = 0;
        getPresenter().check();
    }

    protected Observable<File> saveToCSVFile() {
        // Works on the shared data model after a three-second delay, building the whole CSV in
        // memory and writing it in one go. Because delay emits on RxJava's computation scheduler,
        // the map below and its file write run there, not on the io thread set by subscribeOn.
        return Observable.just(getPresenter().$model().getDataModel())
                .delay(3, TimeUnit.SECONDS)
                .map(reportDataModel -> {
                    // Sets the report time, then clears stateList so rows from an earlier save
                    // don't leak into this report.
                    reportDataModel.setCreateTime(System.currentTimeMillis());
                    stateList.clear();

                    StringBuilder content = new StringBuilder();
                    content.append("******** 检测报告 ********,\n").append(",\n");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
                    // One block per ECU result: basic info, then each DTC type, then ready states,
                    // each stamped with that result's own time.
                    for (AnnualSurveyEcuItemCheckResult checkResult : reportDataModel.getItemCheckResultList()) {
                        String checkTime = sdf.format(checkResult.getCreateTime());
                        EcuSummary ecuSummary = checkResult.getEcu();
                        content.append("[读取基本信息],").append(checkTime).append('\n');
                        content.append("名称,值\n");
                        //基本信息
                        List<BasicInfoEntity> basicInfoEntities = checkResult.getBasicInfo();
                        for (BasicInfoEntity entity : basicInfoEntities) {
                            content.append(entity.name).append(',').append(entity.value).append('\n');
                            // CALID, CVN and VIN codes are matched case-insensitively and copied
                            // onto the ECU summary.
                            if (entity.code.equalsIgnoreCase("CALID")) {
                                ecuSummary.setCalId(entity.value);
                            }
                            if (entity.code.equalsIgnoreCase("CVN")) {
                                ecuSummary.setCvn(entity.value);
                            }
                            if (entity.code.equalsIgnoreCase("VIN")) {
                                String vin = entity.value;
                                ecuSummary.setVin(vin);
                                // The report VIN takes the first non-empty ECU VIN and is not
                                // replaced by later ECUs.
                                if (vin != null && !vin.isEmpty() && (reportDataModel.getVin() == null || reportDataModel.getVin().isEmpty())) {
                                    reportDataModel.setVin(vin);
                                }
                            }
                        }
                        content.append(",\n");

                        // The summary, now carrying its ids, is appended to the model's ECU list
                        // that the report page receives.
                        reportDataModel.getEcuList().add(ecuSummary);

                        //故障码
                        List<DtcType> dtcTypeList = new ArrayList<>();

                        for (Map.Entry<DtcType, List<DtcInfoEntity>> entry : checkResult.getDtcInfoMap().entrySet()) {
                            // The section title is ResourcesHelper's description of the DTC type.
                            // An empty code list still writes the title and the column header.
                            content.append("[").append(ResourcesHelper.getDtcTypeDescription(getContext(), entry.getKey())).append("],").append(checkTime).append('\n');
                            content.append("故障码,内容\n");

                            List<DtcInfoEntity> dtcInfoEntityList = entry.getValue();
                            for (DtcInfoEntity dtcInfo : dtcInfoEntityList) {
                                content.append(dtcInfo.code).append(',').append(dtcInfo.content).append('\n');
                            }
                            content.append(",\n");
                        }

                        //就绪状态
                        content.append("[就绪状态],").append(checkTime).append('\n');
                        content.append("名称,状态\n");


                        List<IniInfoEntity> readyStateItems = checkResult.getReadyStateList();
                        List<ReadyStateItem> items = new ArrayList<>();
                        reportDataModel.getFuelType();
                        for (IniInfoEntity readyState : readyStateItems) {

                            String code = readyState.code;
                            String name = readyState.name;
                            String did = readyState.did;

                            String value = "";
                            // Only entries with a content list and a did of f401 or f01 are used.
                            // Other ready-state entries are neither written nor merged.
                            if (readyState.content != null && readyState.content.size() > 0 && ("f401".equalsIgnoreCase(did) || "f01".equalsIgnoreCase(did))) {

                                // Maps the raw value to its label by comparing each
                                // ContentEntity.value; if several match, the last one wins.
                                for (ContentEntity itr : readyState.content) {
                                    if (itr.value.equals(readyState.value)) {
                                        value = itr.content.trim();
                                    }
                                }
                                // Skips labels that setData cannot handle, so every merged row
                                // gets a real update.
                                if (TextUtils.isEmpty(value) || !isContentExist(value)) {
                                    continue;
                                }
                                // update an item with the same code, otherwise add a new one
                                boolean isStr = true;
                                // There is no break, so every existing row with the same code is
                                // updated. A row matches only when both codes are non-empty, so
                                // entries without a code always add new rows.
                                for (int i = 0; i < stateList.size(); i++) {
                                    ReadyStateItem updateRds = stateList.get(i);
                                    if (!TextUtils.isEmpty(updateRds.getCode()) && !TextUtils.isEmpty(code)
                                            && updateRds.getCode().equals(code)) {
                                        setData(updateRds, value, name);
                                        isStr = false;
                                    }
                                }
                                // A new row for an unseen code, marked as a default entity after
                                // its first label is applied.
                                if (isStr) {
                                    ReadyStateItem readyStateItem = new ReadyStateItem();
                                    readyStateItem.setCode(code);
                                    readyStateItem.setName(name);
                                    ReadyStateItem item = setData(readyStateItem, value, name);
                                    item.setDefEntity(true);
                                    stateList.add(item);
                                }

                            }
                        }

                        // Writes every merged row so far, including rows created for earlier ECUs.
                        // A row counts as finished when it is unsupported or ready; supported but
                        // unready rows go into items.
                        for (ReadyStateItem item : stateList) {
                            content.append(item.getReadyname()).append(',').append(item.getValue()).append('\n');
                            item.setFinished(!item.isSupported() || item.isReady());
                            if (item.isSupported() && !item.isFinished()) {
                                items.add(item);
                            }
                        }

                        // Since items holds only unfinished rows, count equals items.size(). The
                        // flag is -1 when nothing is pending and 1 otherwise. It is set per ECU,
                        // so the last ECU's value is the one that remains.
                        int count = 0;
                        for (int i = 0; i < items.size(); i++) {
                            if (!items.get(i).isFinished()) {
                                count++;
                            }
                        }
                        reportDataModel.setHasNotFinishReadyState(count == 0 ? -1 : 1);
                        content.append(",\n");
                    }
                    // Qualification is computed after the loop, so checkReport sees the VIN, the
                    // ECU list and the ready-state flag set above.
                    reportDataModel.setQualified(reportDataModel.checkReport());

                    // The summary rows write a pass or fail label for each check, headed by the
                    // createTime set at the start of this map.
                    content.append("[年检报告],").append(reportDataModel.getCreateTime()).append('\n');
                    content.append("名称,状态\n");
                    content.append("检测到发动机OBD信息：,").append(reportDataModel.ecuCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("VIN：,").append(reportDataModel.vinCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("OBD故障指示器：,").append(reportDataModel.isObdChecked() ? "合格" : "不合格").append(',').append('\n');
                    content.append("OBD故障码：,").append(reportDataModel.obdDtcInfoCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("与OBD诊断仪通讯情况：,").append(reportDataModel.isObdDiagnosticConnected() ? "合格" : "不合格").append(',').append('\n');
                    content.append("OBD系统故障指示器点亮：,").append(reportDataModel.obdDTCLightCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("就绪状态未完成项目：,").append(reportDataModel.readyStateCheck() ? "合格" : "不合格").append(',').append('\n');


                    content.append(",\n").append(",\n").append(",\n").append(",\n");
                    // The report goes to csv/annual_survey under the DATA inner directory, which
                    // is created if missing. The file name is the current millisecond time plus
                    // .csv.
                    File rootDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
                    File csvDir = new File(rootDir, "csv");
                    File dir = new File(csvDir, "annual_survey");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String fileName = System.currentTimeMillis() + ".csv";
                    File csvFile = new File(dir, fileName);
                    try (FileOutputStream fos = new FileOutputStream(csvFile)) {
                        // UTF-8 BOM
                        fos.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
                        fos.write(content.toString().getBytes(Charset.forName("utf-8")));
                        fos.flush();

                        return csvFile;

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Write failures become IOExceptions with a user-facing message, which the
                        // error handler in checkFinished shows in its retry dialog.
                        throw new IOException("检测报告无法创建");
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IOException("检测报告中断");
                    }
                });
    }

    /**
     * Applies one label. The two support labels set supported and name; the two readiness labels
     * set ready and readyname; any other value leaves the item unchanged. Because each label
     * touches only its own fields, one row can gather both support and readiness from separate
     * entries that share its code. Returns the same item it was given.
     */
    public ReadyStateItem setData(ReadyStateItem readyStateItem, String value, String name) {
        if ("不支持".equals(value)) {
            readyStateItem.setSupported(false);
            readyStateItem.setName(name);
        } else if ("支持".equals(value)) {
            readyStateItem.setSupported(true);
            readyStateItem.setName(name);
        } else if ("已就绪".equals(value)) {
            readyStateItem.setReady(true);
            readyStateItem.setReadyname(name);
        } else if ("未就绪".equals(value)) {
            readyStateItem.setReady(false);
            readyStateItem.setReadyname(name);
        }
        return readyStateItem;
    }

    /**
     * True only for the four labels that setData acts on.
     */
    public boolean isContentExist(String value) {
        if ("不支持".equals(value) || "支持".equals(value) || "已就绪".equals(value) || "未就绪".equals(value)) {
            return true;
        }
        return false;
    }

    protected Observable<Boolean> uploadCheckRecord(File checkFile) {
        // Builds the record from the shared model. A null model gives a false result and empty
        // VIN, year time and detail. The user name comes from the stored login info, not from the
        // creator set in init.
        AnnualSurveyReportDataModel reportDataModel = getPresenter().$model().getDataModel();
        String creator = LoginInfoEntityPreferencesFactory.get().getUserName();
        AnnualSurveyCheckRecordEntity recordDao = new AnnualSurveyCheckRecordEntity();
        recordDao.setCreateTime(System.currentTimeMillis());
        recordDao.setCsvFilePath(checkFile.getPath());
        recordDao.setSuserName(creator);
        recordDao.setResult(reportDataModel != null ? reportDataModel.isQualified() : false);
        recordDao.setVin((reportDataModel != null && !TextUtils.isEmpty(reportDataModel.getVin())) ? reportDataModel.getVin() : "");
        recordDao.setYeartime((reportDataModel != null && !TextUtils.isEmpty(reportDataModel.getCreateTime())) ? reportDataModel.getCreateTime() : "");
        // The detail holds the whole data model serialized as JSON.
        recordDao.setDetail(reportDataModel != null ? GsonHelper.toJson(reportDataModel) : "");
        // Online, the record is uploaded through the client API. A failed response saves it
        // locally and emits false; a thrown error saves it locally and emits true. checkFinished
        // opens the report page in both cases.
        if (NetworkUtils.isNetworkConnected(gainActivity().getApplicationContext())) {
            // keep the record locally when the upload fails
            return ServiceApiManager.getInstance()
                    .put(ServiceApiProvider.getInstance().clientApiProvider().annualSurveyAction().add(recordDao))
                    .get()
                    .map(result -> {
                        if (!result.isSuccessful()) {
                            AnnualSurveyCheckRecordDao.get().save(recordDao);
                        }
                        return result.isSuccessful();
                    })
                    .onErrorReturn(e -> {
                        e.printStackTrace();
                        AnnualSurveyCheckRecordDao.get().save(recordDao);
                        return true;
                    });
        }
        // Offline, the record is only stored locally and the upload step reports true.
        AnnualSurveyCheckRecordDao.get().save(recordDao);
        return Observable.just(true);
    }

    protected void toReportPage() {
        AnnualSurveyReportDataModel reportDataModel = getPresenter().$model().getDataModel();
        // The report page receives the whole model as JSON in reportJson. The activity then
        // finishes, so going back does not return to the check screen.
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$annual_survey_report")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("reportJson", GsonHelper.toJson(reportDataModel))
                        .build())
                .build()
                .start();
        gainActivity().finish();
    }
}
