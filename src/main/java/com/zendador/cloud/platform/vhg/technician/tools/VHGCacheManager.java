/*
 * Process-wide holder for the current vehicle and diagnosis session, created lazily as a single
 * instance. It keeps the selected vehicle entity along with fields copied from it: VIN, EIN,
 * mcode, terminal and connection type, series and model. A diagnosis record id and a pid are set
 * separately. Setting the entity overwrites every copied field at once, and each setter returns
 * the manager so calls can be chained. The connection screen reads the VIN here, and the WebSocket
 * helper reads the mcode to build its URL.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;

public class VHGCacheManager {
    /**
     * Source of the copied fields and of the SDK version checked by isTboxSdk. The copied fields
     * can drift from it if their own setters are called afterwards.
     */
    private VHGVehicleEntity vehicleEntity;
    private Integer diagnoseRecordId;
    private Integer pid;

    private String vin;
    private String ein;
    private String mcode;
    private Integer terminalType;
    private Integer connectionType;
    private String vehicleSeries;
    private String vehicleModel;

    private static VHGCacheManager instance;

    private VHGCacheManager() {}

    public static VHGCacheManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two first callers from each creating an instance.
        if(instance == null) {
            synchronized (VHGCacheManager.class){
                if(instance == null) {
                    instance = new VHGCacheManager();
                }
            }
        }
        return instance;
    }

    public VHGVehicleEntity getVehicleEntity() {
        return vehicleEntity;
    }

    public VHGCacheManager setVehicleEntity(VHGVehicleEntity vehicleEntity) {
        this.vehicleEntity = vehicleEntity;
        // A null entity clears every copied field to null. Note the renamed sources: mcode comes
        // from the entity's commNo, and terminalType from its terminalKind.
        setVin(vehicleEntity == null ? null : vehicleEntity.getVin())
                .setEin(vehicleEntity == null ? null : vehicleEntity.getEin())
                .setMcode(vehicleEntity == null ? null : vehicleEntity.getCommNo())
                .setTerminalType(vehicleEntity == null ? null : vehicleEntity.getTerminalKind())
                .setConnectionType(vehicleEntity == null ? null : vehicleEntity.getConnectionType())
                .setVehicleSeries(vehicleEntity == null ? null : vehicleEntity.getVehicleSeries())
                .setVehicleModel(vehicleEntity == null ? null : vehicleEntity.getVehicleModel());
        return this;
    }

    public boolean isTboxSdk() {
        if(vehicleEntity == null) {
            return false;
        }
        // Returns true only when an entity exists and its SDK version has non-whitespace text. For
        // example, " " trims to empty and gives false.
        String sdkVersion = vehicleEntity.getSdkVersion();
        if(sdkVersion == null || sdkVersion.trim().isEmpty()) {
            return false;
        }
        return true;
    }

    public String getMcode() {
        return mcode;
    }

    public VHGCacheManager setMcode(String mcode) {
        // An equal value leaves the stored string untouched, while null always clears it. The same
        // pattern holds for vin, vehicleSeries, vehicleModel and ein.
        if(mcode == null || !mcode.equals(this.mcode)) {
            this.mcode = mcode;
        }
        return this;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public VHGCacheManager setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public VHGCacheManager setVin(String vin) {
        if(vin == null || !vin.equals(this.vin)) {
            this.vin = vin;
        }
        return this;
    }

    public Integer getConnectionType() {
        return connectionType;
    }

    public VHGCacheManager setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public VHGCacheManager setVehicleSeries(String vehicleSeries) {
        if(vehicleSeries == null || !vehicleSeries.equals(this.vehicleSeries)) {
            this.vehicleSeries = vehicleSeries;
        }
        return this;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public VHGCacheManager setVehicleModel(String vehicleModel) {
        if(vehicleModel == null || !vehicleModel.equals(this.vehicleModel)) {
            this.vehicleModel = vehicleModel;
        }
        return this;
    }

    public String getEin() {
        return ein;
    }

    public VHGCacheManager setEin(String ein) {
        if(ein == null || !ein.equals(this.ein)) {
            this.ein = ein;
        }
        return this;
    }

    public Integer getDiagnoseRecordId() {
        return diagnoseRecordId;
    }

    /**
     * Neither setVehicleEntity nor any other setter touches this, so the record id and pid survive
     * a vehicle change until they are set explicitly.
     */
    public VHGCacheManager setDiagnoseRecordId(Integer diagnoseRecordId) {
        this.diagnoseRecordId = diagnoseRecordId;
        return this;
    }

    public Integer getPid() {
        return pid;
    }

    public VHGCacheManager setPid(Integer pid) {
        this.pid = pid;
        return this;
    }
}
