package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import java.util.List;

/** One-key diagnosis: the vehicle's ECUs (and their channels), the DTCs read from them, the assembly style and DTC chosen, and whether a read runs. */
public class OneKeyDiagnoseDataModel extends DefaultDataModel {
    private List<VehicleInfoEntity> vehicleInfoEntities;
    private List<ChannelInfoEntity> channelInfos;
    private List<DtcInfoEntity> dtcItems;
    private List<DtcInfoEntity> selectedDtcItems;
    private DtcInfoEntity selectedDtcItem;
    private int selectedAssemblyStyle;
    private boolean reading;

    public List<VehicleInfoEntity> getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(List<VehicleInfoEntity> vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }

    public List<ChannelInfoEntity> getChannelInfos() {
        return channelInfos;
    }

    public void setChannelInfos(List<ChannelInfoEntity> channelInfos) {
        this.channelInfos = channelInfos;
    }

    public List<DtcInfoEntity> getDtcItems() {
        return dtcItems;
    }

    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        this.dtcItems = dtcItems;
    }

    public List<DtcInfoEntity> getSelectedDtcItems() {
        return selectedDtcItems;
    }

    public void setSelectedDtcItems(List<DtcInfoEntity> selectedDtcItems) {
        this.selectedDtcItems = selectedDtcItems;
    }

    public DtcInfoEntity getSelectedDtcItem() {
        return selectedDtcItem;
    }

    public void setSelectedDtcItem(DtcInfoEntity selectedDtcItem) {
        this.selectedDtcItem = selectedDtcItem;
    }

    public int getSelectedAssemblyStyle() {
        return selectedAssemblyStyle;
    }

    public void setSelectedAssemblyStyle(int selectedAssemblyStyle) {
        this.selectedAssemblyStyle = selectedAssemblyStyle;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }
}
