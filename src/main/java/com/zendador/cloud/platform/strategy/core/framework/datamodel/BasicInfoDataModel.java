/*
 * Keeps basic-info entries in an AccessList that Gson reads and writes under the key infos through
 * AccessArrayTypeAdapter's factory. When a security permission is present, getInfos returns them
 * filtered by the model's read security level. The filtered copy is cached in target, which
 * carries the GsonIgnore annotation.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.JsonAdapter;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.BasicInfoItemFilterImpl;

import java.util.List;

public class BasicInfoDataModel extends DefaultDataModel {

    @JsonAdapter(AccessArrayTypeAdapter.Factory.class)
    @SerializedName("infos")
    private AccessList<BasicInfoEntity> source;

    @GsonIgnore
    private List<BasicInfoEntity> target;

    public AccessList<BasicInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<>();
        }

        return source;
    }

    /**
     * Without permission the source list itself is returned unfiltered. With permission, the
     * filtered list is built once and reused while non-empty, so an empty filter result is
     * recomputed on every call.
     */
    public List<BasicInfoEntity> getInfos() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(BasicInfoItemFilterImpl.FILTER, getReadSecurityLevel());
        }

        return target;
    }

    public void setInfos(List<BasicInfoEntity> infos) {
        // The cache is dropped before the source is replaced, so the next getInfos filters the new
        // entries.
        target = null;

        getSource().clear();
        getSource().addAll(infos);
    }

}
