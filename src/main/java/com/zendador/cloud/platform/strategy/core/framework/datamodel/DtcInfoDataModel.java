/*
 * Holds trouble codes read from a box, together with lookup lists of fault phenomena, functions
 * and parts, and the user's current selections. The codes live in an AccessList source that Gson
 * handles under the name dtcItems. getDtcItems returns that source as it is when the model lacks
 * security permission. Otherwise it returns a list filtered by DtcInfoItemFilterImpl at the read
 * security level and caches it in target. appendSourceItem and setDtcItems both set target to null
 * so the filter runs again. Freeze frames, xsets, style and the selection fields are stored and
 * returned as given.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.JsonAdapter;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DtcInfoItemFilterImpl;

import java.util.List;

public class DtcInfoDataModel extends DefaultDataModel {

    /**
     * Lookup list only; the chosen entry is kept apart in selectedDtcFaultPhenomenaBean, and
     * nothing checks that it belongs to this list.
     */
    private List<DtcFaultPhenomenaBean> dtcFaultPhenomenaBean;

    /**
     * Same pairing as above, with selectedDtcFunctionBean as the chosen entry.
     */
    private List<DtcFunctionBean> dtcFunctionBean;

    /**
     * AccessArrayTypeAdapter's factory converts this field, so serialized data carries the whole
     * source and not the filtered target.
     */
    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @SerializedName("dtcItems")
    private AccessList<DtcInfoEntity> source;

    /**
     * Cache of the filtered list; while it is non-empty, getDtcItems returns it without filtering
     * again.
     */
    @GsonIgnore
    private List<DtcInfoEntity> target;

    private List<PartsAndFailureModeBean> partsBean;
    private List<FreezeFrameInfoEntity> freezeFrames;

    private List<XsetInfoEntity> xsets;

    private String dtcStyle;

    /** The number of codes read into the source, counted as they are appended. */
    private int sourceNum;

    public int getSourceNum() {
        return sourceNum;
    }

    public void setSourceNum(int sourceNum) {
        this.sourceNum = sourceNum;
    }

    /** Appends one code to the source; the next read filters again. */
    public void appendSourceItem(DtcInfoEntity item) {
        // Without this reset, a non-empty cached target would keep returning the codes that were
        // filtered before this append.
        target = null;
        getSource().add(item);
    }

    /**
     *  当前系统选中功能
     */
    private DtcFunctionBean selectedDtcFunctionBean;

    /**
     *  当前系统选中故障现象
     */
    private DtcFaultPhenomenaBean selectedDtcFaultPhenomenaBean;

    public DtcFunctionBean getSelectedDtcFunctionBean() {
        return selectedDtcFunctionBean;
    }

    public void setSelectedDtcFunctionBean(DtcFunctionBean selectedDtcFunctionBean) {
        this.selectedDtcFunctionBean = selectedDtcFunctionBean;
    }

    public DtcFaultPhenomenaBean getSelectedDtcFaultPhenomenaBean() {
        return selectedDtcFaultPhenomenaBean;
    }

    public void setSelectedDtcFaultPhenomenaBean(DtcFaultPhenomenaBean selectedDtcFaultPhenomenaBean) {
        this.selectedDtcFaultPhenomenaBean = selectedDtcFaultPhenomenaBean;
    }

    public List<DtcFaultPhenomenaBean> getDtcFaultPhenomenaBean() {
        return dtcFaultPhenomenaBean;
    }

    public void setDtcFaultPhenomenaBean(List<DtcFaultPhenomenaBean> dtcFaultPhenomenaBean) {
        this.dtcFaultPhenomenaBean = dtcFaultPhenomenaBean;
    }

    public List<DtcFunctionBean> getDtcFunctionBean() {
        return dtcFunctionBean;
    }

    public void setDtcFunctionBean(List<DtcFunctionBean> dtcFunctionBean) {
        this.dtcFunctionBean = dtcFunctionBean;
    }

    public List<PartsAndFailureModeBean> getPartsBean() {
        return partsBean;
    }

    public void setPartsBean(List<PartsAndFailureModeBean> partsBean) {
        this.partsBean = partsBean;
    }


    /**
     * Created on first use, so callers never get null. Adding through this getter does not reset
     * target the way appendSourceItem does.
     */
    public AccessList<DtcInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<>();
        }
        return source;
    }

    public List<DtcInfoEntity> getDtcItems() {

        // No filtering here: the caller gets the live source list, so any change it makes changes
        // the model.
        if(!hasSecurityPermission()) {
            return getSource();
        }

        // The filter runs only when Check.isEmpty reports target empty, and its result is reused
        // until a write path clears target.
        if (Check.isEmpty(target)) {
            // The level from getReadSecurityLevel decides which codes DtcInfoItemFilterImpl.FILTER
            // keeps.
            target = getSource().filter(DtcInfoItemFilterImpl.FILTER, getReadSecurityLevel());
        }
        return target;
    }

    public void setDtcItems(List<DtcInfoEntity> value) {
        // Dropping the cache before refilling means a later read with permission filters the new
        // codes, not the previous ones.
        target = null;
        // The list is cleared and refilled in place. A list returned earlier by getDtcItems
        // without permission is this same list, so it changes as well. Null (codes cleared) leaves
        // it empty.
        getSource().clear();
        if (value != null) getSource().addAll(value);
    }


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


    public String getDtcStyle() {
        return dtcStyle;
    }

    public void setDtcStyle(String dtcStyle) {
        this.dtcStyle = dtcStyle;
    }

    /**
     * Unlike selectedItemId and selectedItem, this field is marked GsonIgnore.
     */
    @GsonIgnore
    private DtcType selectedDtcType;

    /**
     * Set apart from selectedItem; nothing here keeps the id and the entity in agreement.
     */
    private String selectedItemId;

    private DtcInfoEntity selectedItem;

    public DtcType getSelectedDtcType() {
        return selectedDtcType;
    }

    public void setSelectedDtcType(DtcType selectedDtcType) {
        this.selectedDtcType = selectedDtcType;
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public DtcInfoEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(DtcInfoEntity selectedItem) {
        this.selectedItem = selectedItem;
    }
}
