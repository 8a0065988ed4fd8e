package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import java.util.ArrayList;
import java.util.List;

/** The OBD info DTC page: the DTC types offered and chosen, the DTCs read, the DTC style of the ECU, the item chosen
 * and the freeze frames and Xsets shown for it. */
public class DefaultOBDInfoDtcDataModel extends DefaultOBDInfoBaseDataModel {
    private List<DtcType> dtcTypes = new ArrayList<>();
    private DtcType selectedDtcType;
    private List<DtcInfoEntity> dtcItems;
    private List<DtcInfoEntity> source = new ArrayList<>();
    private String dtcStyle;
    private String selectedItemId;
    private String xLabel;
    private List<FreezeFrameInfoEntity> freezeFrames;
    private List<XsetInfoEntity> xsets;

    public List<FreezeFrameInfoEntity> getFreezeFrames() {
        return freezeFrames;
    }

    public void setFreezeFrames(List<FreezeFrameInfoEntity> freezeFrames) {
        this.freezeFrames = freezeFrames;
    }

    public List<XsetInfoEntity> getXsets() {
        return xsets;
    }

    public void setXsets(List<XsetInfoEntity> xsets) {
        this.xsets = xsets;
    }

    public List<DtcType> getDtcTypes() {
        return dtcTypes;
    }

    public void setDtcTypes(List<DtcType> dtcTypes) {
        this.dtcTypes = dtcTypes;
    }

    public DtcType getSelectedDtcType() {
        return selectedDtcType;
    }

    public void setSelectedDtcType(DtcType selectedDtcType) {
        this.selectedDtcType = selectedDtcType;
    }

    public List<DtcInfoEntity> getDtcItems() {
        return dtcItems;
    }

    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        this.dtcItems = dtcItems;
    }

    public List<DtcInfoEntity> getSource() {
        return source;
    }

    public void setSource(List<DtcInfoEntity> source) {
        this.source = source;
    }

    public String getDtcStyle() {
        return dtcStyle;
    }

    public void setDtcStyle(String dtcStyle) {
        this.dtcStyle = dtcStyle;
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public String getXLabel() {
        return xLabel;
    }

    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public void setSelectedItem(String itemId) {
        this.selectedItemId = itemId;
    }
}
