/*
 * Carries form state for an annual-survey vehicle check, including the current step, a retry
 * counter, the VIN and several malfunction-light observations. Car and fuel type are stored as
 * enum ordinals and converted back through the enums' own int-based valueOf, so the fields stay
 * plain ints while callers see enums. The two check methods combine the light flags into pass/fail
 * answers without changing any state.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class AnnualSurveyCarInfoFormDataModel extends DefaultDataModel {

    public enum CarType {
        IN_USE, NEW;

        /**
         * Overloads the built-in valueOf(String) with an ordinal lookup that returns null instead
         * of throwing when out of range; with two constants, 0 gives IN_USE, 1 gives NEW, and 2 or
         * -1 gives null.
         */
        public static CarType valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                return null;
            }

            return values()[ordinal];
        }
    }

    public enum FuelType {
        DIESEL, PETROL;
        /**
         * Same ordinal lookup as CarType: 0 is DIESEL, 1 is PETROL, anything else null.
         */
        public static FuelType valueOf(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                return null;
            }

            return values()[ordinal];
        }
    }

    public static final int MAX_RETRY_NUM = 3;

    private int step;

    private int retryCounter = 1;

    /**
     * Ordinal of CarType; the default 0 reads back as IN_USE, and reordering the enum constants
     * would change what stored values mean.
     */
    private int catType;
    /**
     * Ordinal of FuelType; the default 0 reads back as DIESEL.
     */
    private int fuelType;

    private boolean vinChecked = false;

    private List<EcuInfoEntity> assemblyList;
    private List<VehicleInfoEntity> vehicleList;

    /** vin 码 */
    private String vinCode;

    /** 点火开关打开发动机未启动（读取故障码灯状态） */
    private boolean dtcLightsUpBeforeEngineStart = false;

    /** 发动机是否已启动 */
    private boolean engineStarted = false;

    /** 发动机启动后的故障码灯状态 */
    private boolean dtcLightsUpAfterEngineStart = false;

    /** 故障码灯点亮后的行驶里程 */
    private String mileageAfterMILLightsUp = "";

    /** OBD系统故障码灯 */
    private boolean obdSystemMILState = true;

    public int getRetryCounter() {
        return retryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public CarType getCatType() {
        return CarType.valueOf(catType);
    }

    /**
     * Passing null throws NullPointerException from ordinal(), so a type cannot be cleared through
     * this setter.
     */
    public void setCatType(CarType catType) {
        this.catType = catType.ordinal();
    }

    public FuelType getFuelType() {
        return FuelType.valueOf(fuelType);
    }

    public void setFuelType(FuelType fuelType) {
        this.fuelType = fuelType.ordinal();
    }

    public boolean isVinChecked() {
        return vinChecked;
    }

    public void setVinChecked(boolean vinChecked) {
        this.vinChecked = vinChecked;
    }

    public boolean isDtcLightsUpBeforeEngineStart() {
        return dtcLightsUpBeforeEngineStart;
    }

    public void setDtcLightsUpBeforeEngineStart(boolean dtcLightsUpBeforeEngineStart) {
        this.dtcLightsUpBeforeEngineStart = dtcLightsUpBeforeEngineStart;
    }

    public boolean isEngineStarted() {
        return engineStarted;
    }

    public void setEngineStarted(boolean engineStarted) {
        this.engineStarted = engineStarted;
    }

    public String getMileageAfterMILLightsUp() {
        return mileageAfterMILLightsUp;
    }

    public void setMileageAfterMILLightsUp(String mileageAfterMILLightsUp) {
        this.mileageAfterMILLightsUp = mileageAfterMILLightsUp;
    }

    public boolean isDtcLightsUpAfterEngineStart() {
        return dtcLightsUpAfterEngineStart;
    }

    public void setDtcLightsUpAfterEngineStart(boolean dtcLightsUpAfterEngineStart) {
        this.dtcLightsUpAfterEngineStart = dtcLightsUpAfterEngineStart;
    }

    public boolean isObdSystemMILState() {
        return obdSystemMILState;
    }

    public void setObdSystemMILState(boolean obdSystemMILState) {
        this.obdSystemMILState = obdSystemMILState;
    }

    public List<EcuInfoEntity> getAssemblyList() {
        return assemblyList;
    }

    public void setAssemblyList(List<EcuInfoEntity> assemblyList) {
        this.assemblyList = assemblyList;
    }

    public List<VehicleInfoEntity> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<VehicleInfoEntity> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    /**
     * Because == binds tighter than &&, this is before && (after == !milState): true only when the
     * light was on before start and the after-start flag is the opposite of obdSystemMILState.
     * Example: before true, after false, MIL true gives false == false, so true; with after true
     * the result is false.
     */
    public boolean checkOBDDtcLight() {
        return dtcLightsUpBeforeEngineStart && dtcLightsUpAfterEngineStart == !obdSystemMILState;
    }

    /**
     * Returns the raw flag, which is true until setObdSystemMILState changes it.
     */
    public boolean checkOBDSystemMILLight() {
        return obdSystemMILState;
    }
}
