/*
 * Holds a test template's parameter items, their selections, and the work-condition ranges that
 * apply to them. Ranges are indexed by sid in extentMap. Every path that loads items
 * (setAllParameters, setParameterItems, setWorkConditionRangeList) stamps each item with the range
 * that has the same sid, or with null when no ranges are loaded. The full catalogue lives in
 * allParameters and its sid lookup map, and the template's own items live in source. When the
 * model has security permission, a copy of source filtered at the read level is cached in target.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.JsonAdapter;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.TestTemplateItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestTemplateDataModel extends DefaultDataModel {

    /**
     * Once setAllParameters has run this is an unmodifiable list, so callers may read the list
     * returned by getAllParameters but must not add to or remove from it.
     */
    @GsonIgnore
    private List<ParameterItemModel> allParameters = new ArrayList<>();
    /**
     * Maps sid to item over allParameters, and items without a sid are left out. It is reset by
     * setAllParameters and refilled on demand by getParameterItemModelMap when it is empty.
     */
    @GsonIgnore
    private Map<Integer,ParameterItemModel> parameterItemModelMap=new HashMap<Integer, ParameterItemModel>();

    /**
     * Gson reads and writes this list under the JSON name parameterItems, through the
     * AccessArrayTypeAdapter factory.
     */
    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @SerializedName("parameterItems")
    private AccessList<ParameterItemModel> source = new AccessArrayList<ParameterItemModel>();

    /**
     * Caches the filtered view of source. setParameterItems sets it to null so the stale copy is
     * dropped.
     */
    @GsonIgnore
    private List<ParameterItemModel> target = new ArrayList<>();

    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @GsonIgnore
    private AccessList<ParameterItemModel> selectedParamItems = new AccessArrayList<ParameterItemModel>();
    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @GsonIgnore
    private AccessList<ParameterItemModel> selectedCurveItems = new AccessArrayList<ParameterItemModel>();

    /**
     * Compared by isExceedMaxParamNum with the number of selected parameter items.
     */
    @ClearIgnore
    @GsonIgnore
    private int maxParamNum = Integer.MAX_VALUE - 1;

    /**
     * Compared by isExceedMaxCurveNum with the number of selected curve items.
     */
    @ClearIgnore
    @GsonIgnore
    private int maxCurveNum = 4;

    private Integer sid;

    private Boolean selected;

    private String templateName;

    private String parameterIds;

    private String curveIds;

    private String selectedTestTemplateName;

    private Boolean selectAll;

    private WorkConditionEntity selectWorkCondition;

    private List<WorkConditionEntity> workConditionList;

    private List<WorkConditionRangeEntity> workConditionRangeList;

    /**
     * Holds one range per sid. Only setWorkConditionRangeList clears and refills it; when two
     * entries share a sid, the later one in the list wins.
     */
    @GsonIgnore
    private final  HashMap<Integer, WorkConditionRangeEntity> extentMap=new HashMap<Integer, WorkConditionRangeEntity>();

    private WorkConditionOption workConditionOption;

    public HashMap<Integer, WorkConditionRangeEntity> getExtentMap() {
        return extentMap;
    }

    public List<WorkConditionRangeEntity> getWorkConditionRangeList() {
        return workConditionRangeList;
    }

    public void setWorkConditionRangeList(List<WorkConditionRangeEntity> workConditionRangeList) {
        this.workConditionRangeList = workConditionRangeList;
        // Clearing first means that a null or empty list leaves no ranges, so every later load
        // stamps null extents.
        extentMap.clear();

        boolean notEmpty = workConditionRangeList != null && workConditionRangeList.size() > 0;
        if (notEmpty) {
            for (WorkConditionRangeEntity workConditionRangeEntity : workConditionRangeList) {
               int sid= workConditionRangeEntity.getSid();
                extentMap.put(sid,workConditionRangeEntity);
            }
        }
        // Selected parameter items receive the new range directly. Selected curve items are not
        // updated here.
        if (selectedParamItems!=null&&selectedParamItems.size() > 0) {
            for (ParameterItemModel targetItem:selectedParamItems) {
                Integer sid=targetItem.sid;
                if (sid!=null){
                    targetItem.setExtent(notEmpty?extentMap.get(sid):null);
                }
            }
        }
        // re-apply the new ranges to the current parameter items
        if (source!=null&&source.size() > 0){
            // The copy is required because setParameterItems clears source before it iterates its
            // argument. Passing source itself would iterate an emptied list and drop every item.
            List<ParameterItemModel> temp=new ArrayList<>(source);
            setParameterItems(temp);
        }
    }

    public WorkConditionEntity getSelectWorkCondition() {
        return selectWorkCondition;
    }

    public void setSelectWorkCondition(WorkConditionEntity selectWorkCondition) {
        this.selectWorkCondition = selectWorkCondition;
    }

    public List<WorkConditionEntity> getWorkConditionList() {
        return workConditionList;
    }

    public void setWorkConditionList(List<WorkConditionEntity> workConditionList) {
        this.workConditionList = workConditionList;
    }

    /**
     * A null option counts as off.
     */
    public boolean isWorkCondition(){
        return workConditionOption==WorkConditionOption.ON;
    }

    public WorkConditionOption getWorkConditionOption() {
        return workConditionOption;
    }

    public void setWorkConditionOption(WorkConditionOption workCondition) {
        this.workConditionOption = workCondition;
    }

    public void clearParameterItems() {
        // This clears target when the model has permission, otherwise source. Source is then
        // cleared explicitly, so both end up empty either way.
        getParameterItems().clear();
        getSource().clear();
        getSelectedParamItems().clear();
        getSelectedCurveItems().clear();
        setSelectAll(false);
        setSelectedTestTemplateName(null);
    }


    public List<ParameterItemModel> getAllParameters() {
        if (allParameters == null) {
            allParameters = new ArrayList<>();
        }
        return allParameters;
    }


    /**
     * Selections and the sid lookup are reset first because they refer to items of the previous
     * catalogue.
     */
    public void setAllParameters(List<ParameterItemModel> newList) {
        getSelectedCurveItems().clear();
        getSelectedParamItems().clear();
        if(this.parameterItemModelMap!=null) {
            this.parameterItemModelMap.clear();
        }
        List<ParameterItemModel> parameters = new ArrayList<>();
        if(newList!=null&&newList.size()>0) {
            boolean notEmpty;
            notEmpty = extentMap.size() > 0;
            if(this.parameterItemModelMap==null){
                this.parameterItemModelMap=new HashMap<Integer, ParameterItemModel>();
            }
            for (ParameterItemModel parameterItem : newList) {
                Integer sid = parameterItem.sid;
                // Items with a null sid get no extent and no map entry, yet they still appear in
                // allParameters because the whole list is added. For example, sids 3, null and 5
                // give three items in allParameters but only the keys 3 and 5 in the map.
                if (sid != null) {
                    // This mutates the caller's item objects: an item without a matching range has
                    // its extent set to null.
                    parameterItem.setExtent(notEmpty ? extentMap.get(sid) : null);
                    parameterItemModelMap.put(sid, parameterItem);
                }
            }
            parameters.addAll(newList);
        }
        allParameters = Collections.unmodifiableList(parameters);
    }

    public  Map<Integer,ParameterItemModel> getParameterItemModelMap(){
        if(parameterItemModelMap==null){
            parameterItemModelMap=new HashMap<Integer,ParameterItemModel>();
        }
        // rebuild the lookup from allParameters when it is empty
        if(parameterItemModelMap.size()==0&&allParameters!=null&&allParameters.size()>0){
            for
                (ParameterItemModel parameterItem:allParameters) {
                Integer mapSid=parameterItem.sid;
                if(mapSid!=null) {
                    parameterItemModelMap.put(mapSid, parameterItem);
                }
            }
        }
        return parameterItemModelMap;
    }
    public AccessList<ParameterItemModel> getSource() {
        if(source == null) {
            source = new AccessArrayList<ParameterItemModel>();
        }
        return source;
    }


    /**
     * Without permission this returns the live source list, so edits to it change source. With
     * permission the filtered list is built once and reused until setParameterItems replaces it.
     */
    public List<ParameterItemModel> getParameterItems() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    public void setParameterItems(List<ParameterItemModel> list) {
        AccessList<ParameterItemModel> accessList = getSource();
        // The same AccessList instance is kept and emptied rather than replaced, so holders of the
        // list from getSource see the new contents.
        accessList.clear();

        target = null;

        if (list != null && list.size() > 0) {
            boolean notEmpty = extentMap.size() > 0;
            for (ParameterItemModel targetItem : list) {
                Integer sid = targetItem.sid;
                // Items whose sid is null are dropped. A list with sids 1, null and 2 leaves two
                // items in source.
                if (sid != null) {
                    targetItem.setExtent(notEmpty ? extentMap.get(sid) : null);
                    accessList.add(targetItem);
                }
            }
        }
    }


    public String getSelectedTestTemplateName() {
        return selectedTestTemplateName;
    }

    public void setSelectedTestTemplateName(String selectedTestTemplateName) {
        this.selectedTestTemplateName = selectedTestTemplateName;
    }

    public Boolean getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(Boolean selectAll) {
        this.selectAll = selectAll;
    }

    public List<ParameterItemModel> getSelectedParamItems() {
        if (selectedParamItems == null) {
            selectedParamItems = new AccessArrayList<ParameterItemModel>();
        }
        return selectedParamItems;
    }

    /**
     * Unlike getSelectedParamItems, this runs the filter on every call instead of caching the
     * result.
     */
    public List<ParameterItemModel> getSelectedTargetParamItems() {
        if (selectedParamItems == null) {
            selectedParamItems = new AccessArrayList<ParameterItemModel>();
        }
        if (!hasSecurityPermission()) {
            return selectedParamItems;
        }
        return selectedParamItems.filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
    }

    public List<ParameterItemModel> getSelectedCurveItems() {
        if (selectedCurveItems == null) {
            selectedCurveItems = new AccessArrayList<ParameterItemModel>();
        }
        return selectedCurveItems;
    }

    public List<ParameterItemModel> getSelectedTargetCurveItems() {
        if (selectedCurveItems == null) {
            selectedCurveItems = new AccessArrayList<ParameterItemModel>();
        }
        if (!hasSecurityPermission()) {
            return selectedCurveItems;
        }
        return selectedCurveItems.filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
    }

    public int getMaxParamNum() {
        return maxParamNum;
    }

    public void setMaxParamNum(int maxParamNum) {
        this.maxParamNum = maxParamNum;
    }

    public boolean isExceedMaxParamNum() {
        // The limit counts as reached at equality. With maxParamNum 10 and ten items selected,
        // this is already true, so callers check it before adding another item.
        return getSelectedParamItems().size() >= maxParamNum;
    }

    public int getMaxCurveNum() {
        return maxCurveNum;
    }

    public void setMaxCurveNum(int maxCurveNum) {
        this.maxCurveNum = maxCurveNum;
    }

    public boolean isExceedMaxCurveNum() {
        // With the default maxCurveNum of 4, four selected curves return true, which blocks a
        // fifth.
        return getSelectedCurveItems().size() >= maxCurveNum;
    }

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getParameterIds() {
        return parameterIds;
    }

    public void setParameterIds(String parameterIds) {
        this.parameterIds = parameterIds;
    }

    public String getCurveIds() {
        return curveIds;
    }

    public void setCurveIds(String curveIds) {
        this.curveIds = curveIds;
    }

    /** The playback file of the recorded data (path inside the work order's folder). */
    private String msgFilePath;

    public String getMsgFilePath() {
        return msgFilePath;
    }

    public void setMsgFilePath(String msgFilePath) {
        this.msgFilePath = msgFilePath;
    }
}
