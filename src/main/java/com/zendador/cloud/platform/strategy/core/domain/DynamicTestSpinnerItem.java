/*
 * Holds the sid and name of a dynamic test entry. Conversion from DynamicInfoEntity goes through
 * DynamicTestSpinnerItemConverter, and toString returns the name, so anything showing the item as
 * text shows its name.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.List;

public class DynamicTestSpinnerItem {

    private int         sid;
    private String      name;

    /**
     * Copies sid and name from the entity. Being protected, it leaves the convert methods as the
     * way in outside the package and subclasses.
     */
    protected DynamicTestSpinnerItem(DynamicInfoEntity entity){
        this.sid = entity.sid;
        this.name = entity.name;
    }

    public static List<DynamicTestSpinnerItem> convert(List<DynamicInfoEntity> entities){
        return DynamicTestSpinnerItemConverter.convertToDynamicTestSpinnerItems(entities);
    }

    public static DynamicTestSpinnerItem convert(DynamicInfoEntity entity){
        return DynamicTestSpinnerItemConverter.convertToDynamicTestSpinnerItem(entity);
    }

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
