/*
 * Holds a dynamic test's data items and the state of one test run: the selected term, input text,
 * value map, action, status, status code and progress. The items live in an AccessList source that
 * Gson handles under the name infos. getInfos returns that source as it is when the model lacks
 * security permission, and otherwise a list filtered by DynamicTestItemFilterImpl, cached in
 * target. dynamicInfoMap indexes the same items by sid. setInfos rebuilds the map at once, and
 * getDynamicInfoMap rebuilds it from source whenever it is null or empty. The selected term id is
 * one value stored in selectedTestTermId and reached under two accessor names.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.JsonAdapter;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DynamicTestItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicTestDataModel extends DefaultTestDataModel {
    /**
     * Reference texts for status; no method in this class writes either one.
     */
    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_FAILURE = "Failure";

    /**
     * Boxed so that an unset action can read as 0 through getAction.
     */
    private Integer action;
    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @SerializedName("infos")
    private AccessList<DynamicInfoEntity> source;
    @GsonIgnore
    private List<DynamicInfoEntity> target;

    private String input;

    private Map<Integer, String> values;

    //业务值
    private DynamicInfoEntity dynamicInfoEntity;

    private DynamicInfoEntity selectedTerm;

    private Integer selectedTestTermId;

    private Integer selectedDynamicTestTermSid;

    /**
     * Boxed like action; getStatusCode maps null to 0.
     */
    private Integer statusCode;
    /** The test's status text, as the box reports it after a setting. */
    private String status;
    private UpdateProgressInfoEntity progress;

    @GsonIgnore
    private Map<Integer, DynamicInfoEntity> dynamicInfoMap = new HashMap<>();

    private Boolean isDismissNotification;

    public AccessList<DynamicInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<>();
        }
        return source;
    }

    public List<DynamicInfoEntity> getInfos() {
        // Without permission the live source list is returned, so changes the caller makes reach
        // the model.
        if(!hasSecurityPermission()) {
            return getSource();
        }

        // Cached until setInfos clears target; items added straight through getSource do not reset
        // it.
        if (Check.isEmpty(target)) {
            target = getSource().filter(DynamicTestItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    public void setInfos(List<DynamicInfoEntity> infos) {

        // Cleared first so that a read with permission after this call filters the new items.
        target = null;

        getSource().clear();
        // Source is already empty, so if the map was empty, getDynamicInfoMap rebuilds it from
        // nothing rather than from the old items. The call also leaves dynamicInfoMap non-null
        // before the direct field use below.
        getDynamicInfoMap().clear();

        // Null or empty input leaves both source and map empty.
        if (infos != null && infos.size() > 0) {
            for (DynamicInfoEntity dynamicInfoEntity : infos) {
                // Example: items with sid 5, 7 and 5 give two map entries, keeping the second
                // sid-5 item, while source keeps all three.
                dynamicInfoMap.put(dynamicInfoEntity.sid, dynamicInfoEntity);
            }

            getSource().addAll(infos);
        }
    }

    public Map<Integer, DynamicInfoEntity> getDynamicInfoMap() {

        // With an empty source this branch runs on every call and returns a new empty map each
        // time.
        if (dynamicInfoMap == null || dynamicInfoMap.size() == 0) {
            dynamicInfoMap = new HashMap<>();
            AccessList<DynamicInfoEntity> sourceInfos = getSource();
            if (sourceInfos != null && sourceInfos.size() > 0) {
                for (DynamicInfoEntity dynamicInfoEntity : sourceInfos) {
                    dynamicInfoMap.put(dynamicInfoEntity.sid, dynamicInfoEntity);
                }
            }
        }
        return dynamicInfoMap;
    }

    public Integer getSelectedTestTermId() {
        // Falls back to selectedDynamicTestTermSid only while selectedTestTermId is null. Both
        // setters write selectedTestTermId, so that other field is never filled by these setters.
        return selectedTestTermId == null ? selectedDynamicTestTermSid : selectedTestTermId;
    }

    public void setSelectedTestTermId(Integer selectedTestTermId) {
        this.selectedTestTermId = selectedTestTermId;
    }

    public Integer getSelectedDynamicTestTermSid() {
        // Alias: returns exactly what getSelectedTestTermId returns.
        return getSelectedTestTermId();
    }

    public void setSelectedDynamicTestTermSid(Integer selectedDynamicTestTermSid) {
        // Writes selectedTestTermId, so both names read the same value afterwards.
        this.selectedTestTermId = selectedDynamicTestTermSid;
    }

    public DynamicInfoEntity getSelectedTerm() {
        return selectedTerm;
    }

    public void setSelectedTerm(DynamicInfoEntity selectedTerm) {
        this.selectedTerm = selectedTerm;
    }

    public DynamicInfoEntity getDynamicInfoEntity() {
        return dynamicInfoEntity;
    }

    public void setDynamicInfoEntity(DynamicInfoEntity dynamicInfoEntity) {
        this.dynamicInfoEntity = dynamicInfoEntity;
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    public void setValues(Map<Integer, String> values) {
        this.values = values;
    }

    public int getAction() {
        // Null maps to 0, so callers always get a primitive.
        return action == null ? 0 : action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public Boolean isDismissNotification() {
        // Null counts as false, so the Boolean returned is never null.
        return isDismissNotification != null && isDismissNotification;
    }

    public void setDismissNotification(Boolean dismissNotification) {
        isDismissNotification = dismissNotification;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        // Null maps to 0, as with getAction.
        return statusCode == null ? 0 : statusCode;
    }

    public UpdateProgressInfoEntity getProgress() {
        return progress;
    }

    public void setProgress(UpdateProgressInfoEntity progress) {
        this.progress = progress;
    }
}
