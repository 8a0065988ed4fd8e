/*
 * Builds an annual-survey report serialized with Gson under the JSON keys named by its
 * @SerializedName annotations, while the two transient ECU lists are kept out of that output.
 * Setters fill the report fields; checkReport then runs a chain of pass/fail checks, several of
 * which also write 1 or -1 into a marker field that starts at 0. Because the chain short-circuits,
 * a marker whose check never ran keeps 0, so the markers show how far evaluation got.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcSummary;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnnualSurveyReportDataModel extends DefaultDataModel{

    /**
     * {@link VehicleInfoEntity }
     */
    private transient List<VehicleInfoEntity> vehicleEcuList = new ArrayList<>();

    /**
     * {@link EcuInfoEntity }
     */
    private transient List<EcuInfoEntity> assemblyEcuList = new ArrayList<>();

    /**
     * Serialized as dateTime; holds the already formatted text from setCreateTime rather than the
     * epoch value, and is null until that setter runs.
     */
    @SerializedName("dateTime")
    private String createTime;

    @SerializedName("userName")
    private String creator = "";

    private String userId = "";

    private String vin = "";

    @SerializedName("carType")
    private int carType = 0;

    @SerializedName("oilType")
    private int fuelType = 0;

    @SerializedName("vinChecked")
    private boolean vinChecked = false;

    private List<EcuSummary> ecuList = new ArrayList<>();

    /**
     * Serialized as isOBDDctLight; checkReport requires it to be true.
     */
    @SerializedName("isOBDDctLight")
    private boolean obdChecked = false;

    @SerializedName("isOBDDiagnosticConnect")
    private boolean obdDiagnosticConnected = false;

    /**
     * Serialized as isOBDSystemDctLight and kept as an int; obdDTCLightCheck passes only on -1, so
     * the default 0 fails.
     */
    @SerializedName("isOBDSystemDctLight")
    private int obdMILCheck = 0;

    @SerializedName("detectCodeList")
    private List<DtcSummary> dtcList = new ArrayList<>();

    @SerializedName("isUncompletedReady")
    private int hasNotFinishReadyState = 0;

    /**
     * One inner list per ECU, each judged separately by readyStateCheck.
     */
    @SerializedName("readyList")
    private List<List<ReadyStateItem>> readyStateItemList = new ArrayList<>();

    @SerializedName("mileage")
    private String mileageAfterMILLightsUp = "";

    /**
     * Serialized as isPassTestResult; changed only through setQualified, as checkReport returns
     * its verdict without storing it.
     */
    @SerializedName("isPassTestResult")
    private boolean qualified = false;

    @SerializedName("isNeedRecheck")
    private int needRecheck = 0;

    @SerializedName("isPassRecheck")
    private int recheckQualified = 0;

    private int checkOBDInfo = 0;
    private int checkVin = 0;
    private int checkUncompletedReadyItem = 0;

    private List<AnnualSurveyEcuItemCheckResult> itemCheckResultList = new ArrayList<>();


    public List<VehicleInfoEntity> getVehicleEcuList() {
        return vehicleEcuList;
    }

    public void setVehicleEcuList(List<VehicleInfoEntity> vehicleEcuList) {
        this.vehicleEcuList = vehicleEcuList;
    }

    public List<EcuInfoEntity> getAssemblyEcuList() {
        return assemblyEcuList;
    }

    public void setAssemblyEcuList(List<EcuInfoEntity> assemblyEcuList) {
        this.assemblyEcuList = assemblyEcuList;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Takes epoch milliseconds; zero or negative stores an empty string instead of formatting, so
     * a missing timestamp yields blank text.
     */
    public void setCreateTime(long createTime) {
        if (createTime <= 0) {
            this.createTime = "";
        }
        else {
            // Formats as year, month and day with Chinese unit characters, then hours and minutes
            // on a 24-hour clock, in the default locale and time zone, with a new formatter built
            // on each call.
            this.createTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(createTime);
        }

    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getFuelType() {
        return fuelType;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public boolean isVinChecked() {
        return vinChecked;
    }

    public void setVinChecked(boolean vinChecked) {
        this.vinChecked = vinChecked;
    }

    public List<EcuSummary> getEcuList() {
        return ecuList;
    }

    public void setEcuList(List<EcuSummary> ecuList) {
        this.ecuList = ecuList;
    }

    public boolean isObdChecked() {
        return obdChecked;
    }

    public void setObdChecked(boolean obdChecked) {
        this.obdChecked = obdChecked;
    }

    public boolean isObdDiagnosticConnected() {
        return obdDiagnosticConnected;
    }

    public void setObdDiagnosticConnected(boolean obdDiagnosticConnected) {
        this.obdDiagnosticConnected = obdDiagnosticConnected;
    }

    public int getObdMILCheck() {
        return obdMILCheck;
    }

    public void setObdMILCheck(int obdMILCheck) {
        this.obdMILCheck = obdMILCheck;
    }

    public List<DtcSummary> getDtcList() {
        return dtcList;
    }

    public void setDtcList(List<DtcSummary> dtcList) {
        this.dtcList = dtcList;
    }

    public int getHasNotFinishReadyState() {
        return hasNotFinishReadyState;
    }

    public void setHasNotFinishReadyState(int hasNotFinishReadyState) {
        this.hasNotFinishReadyState = hasNotFinishReadyState;
    }

    public List<List<ReadyStateItem>> getReadyStateItemList() {
        return readyStateItemList;
    }

    public void setReadyStateItemList(List<List<ReadyStateItem>> readyStateItemList) {
        this.readyStateItemList = readyStateItemList;
    }

    public String getMileageAfterMILLightsUp() {
        return mileageAfterMILLightsUp;
    }

    public void setMileageAfterMILLightsUp(String mileageAfterMILLightsUp) {
        this.mileageAfterMILLightsUp = mileageAfterMILLightsUp;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public int getNeedRecheck() {
        return needRecheck;
    }

    public void setNeedRecheck(int needCheck) {
        this.needRecheck = needCheck;
    }

    public int getRecheckQualified() {
        return recheckQualified;
    }

    public void setRecheckQualified(int retryQualified) {
        this.recheckQualified = retryQualified;
    }

    public List<AnnualSurveyEcuItemCheckResult> getItemCheckResultList() {
        return itemCheckResultList;
    }

    public void setItemCheckResultList(List<AnnualSurveyEcuItemCheckResult> itemCheckResultList) {
        this.itemCheckResultList = itemCheckResultList;
    }

    /**
     * 检查车辆ECU信息
     */
    public boolean ecuCheck() {
        // Passes only when itemCheckResultList has at least one entry; ecuList is not consulted.
        boolean ecuFound = getItemCheckResultList() != null && getItemCheckResultList().size() > 0;
        checkOBDInfo = (ecuFound) ? 1 : -1;
        return ecuFound;
    }

    /**
     * Vin是否扫描
     */
    public boolean vinCheck() {
        // Only the length is tested: any 17-character string passes, while a null or 16-character
        // one fails.
        boolean isCheckVin = vin != null && vin.length() == 17;
        checkVin = (isCheckVin) ? 1 : -1;
        return isCheckVin;
    }

    /**
     * OBD系统故障码灯是否点亮
     */
    public boolean obdDTCLightCheck() {
        return obdMILCheck == -1;
    }


    /**
     * 就绪准备状态检查
     *      carType 为 1 或未完成项小于等于2项时通过
     */
    public boolean readyStateCheck() {
        // Collects one verdict per inner list, then fails if any verdict is false; a null or empty
        // outer list yields no verdicts and passes.
        List<Boolean> checkedResults = new ArrayList<>();
        if (readyStateItemList != null && readyStateItemList.size() > 0) {
            for (List<ReadyStateItem> ecuReadyStateItems : readyStateItemList) {
                int unreadyItemNum = 0;
                for (int i = 0; i < ecuReadyStateItems.size(); i++) {
                    if (!ecuReadyStateItems.get(i).isFinished()) {
                        unreadyItemNum ++;
                    }
                }

                // An inner list passes when carType is 1 or at most two items are unfinished.
                // Example: carType 0 with lists holding 3 and 1 unfinished items gives false and
                // true, so the whole check fails and checkUncompletedReadyItem becomes -1.
                checkedResults.add((carType == 1) || (readyStateItemList == null) || (unreadyItemNum <= 2));
            }
        }

        boolean readyStateChecked = true;
        if (checkedResults.size() > 0) {

            for (Boolean checked : checkedResults) {
                if (!checked) {
                    readyStateChecked = false;
                    break;
                }

                readyStateChecked = true;
            }
        }
        else {
            readyStateChecked = true;
        }
        checkUncompletedReadyItem = (readyStateChecked) ? 1 : -1;
        return readyStateChecked;
    }

    /**
     * DTC信息扫描，无故障码时通过
     */
    public boolean obdDtcInfoCheck() {
        // Passes when there are no DTC entries, with null counting as none.
        return dtcList == null || dtcList.size() <= 0;
    }

    /**
     * 年检报告是否通过审核
     */
    public boolean checkReport() {
        // Evaluated left to right with short-circuit &&: if ecuCheck fails, vinCheck and
        // readyStateCheck never run, so checkVin and checkUncompletedReadyItem stay 0. The VIN
        // step needs both a 17-character vin and the vinChecked flag.
        return ecuCheck() && (vinCheck() && vinChecked) && obdChecked && obdDiagnosticConnected
                && obdDTCLightCheck() && readyStateCheck() && obdDtcInfoCheck();
    }

}
