/*
 * Holds INI items with their values and builds a sid-to-default-value map from them. The items
 * live in an AccessList source that Gson handles under the name infos. getInfos returns that
 * source as it is without security permission, and otherwise a list filtered by
 * IniInfoItemFilterImpl, cached in target. traversalValue fills valueMap from getInfos, and
 * neither setInfos nor getDefaultValueBySid refreshes it, so it must run after the items change.
 * values is a separate map that is stored as given.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.JsonAdapter;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.IniInfoItemFilterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniInfoDataModel extends DefaultDataModel {

    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @SerializedName("infos")
    private AccessList<IniInfoEntity> source;

    @GsonIgnore
    private List<IniInfoEntity> target;

    /**
     * Separate from valueMap; setValues replaces it by reference, and traversalValue never touches
     * it.
     */
    private Map<Integer, String> values;

    /**
     * Stays empty until traversalValue runs.
     */
    @GsonIgnore
    private Map<Integer, String> valueMap = new HashMap<>();

    public AccessList<IniInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<>();
        }
        return source;
    }

    public List<IniInfoEntity> getInfos() {
        if(!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(IniInfoItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    public void setInfos(List<IniInfoEntity> infos) {
        //filter 里面会生成，所以需要清空
        if(target!=null){
            // Clearing before dropping also empties any filtered list a caller got earlier from
            // getInfos with permission.
            target.clear();
            target=null;
        }
        // Without permission, getInfos hands out this same list, so earlier callers see it emptied
        // and refilled.
        getSource().clear();
        if (infos != null && infos.size() > 0) {
            getSource().addAll(infos);
        }
    }

    /**
     * 取出默认值
     */
    public void traversalValue() {
        // Reuses the existing map when there is one, so a reference taken earlier from getValueMap
        // sees the new contents.
        if (valueMap == null) {
            valueMap = new HashMap<>();
        } else {
            valueMap.clear();
        }

        // Reads through getInfos, so without permission every item counts, and with it only the
        // items the filter kept.
        List<IniInfoEntity> sourceInfos = getInfos();
        if (sourceInfos != null && sourceInfos.size() > 0) {
            for (IniInfoEntity iniInfoEntity : sourceInfos) {
                // When sids repeat, the last item's value wins.
                valueMap.put(iniInfoEntity.sid, iniInfoEntity.value);
            }
        }
    }

    public Map<Integer, String> getValueMap() {
        return valueMap;
    }

    public String getDefaultValueBySid(int sid){
        // Returns null for an unknown sid, and for every sid until traversalValue has run.
        return getValueMap().get(sid);
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    public void setValues(Map<Integer, String> valuesMap) {
        this.values = valuesMap;
    }
}
