/*
 * Turns DynamicInfoEntity values into DynamicTestSpinnerItem objects, one at a time or as a list;
 * the list method calls the single-item method for each element and keeps only the non-null
 * results.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.ArrayList;
import java.util.List;

class DynamicTestSpinnerItemConverter {

    public static List<DynamicTestSpinnerItem> convertToDynamicTestSpinnerItems(List<DynamicInfoEntity> srcDynamicInfoList) {
        List<DynamicTestSpinnerItem> convertedDynamicItemList = new ArrayList<>();
        // A null source list gives an empty list rather than null.
        if (null != srcDynamicInfoList) {
            for (DynamicInfoEntity dynamicItemInfo : srcDynamicInfoList) {
                DynamicTestSpinnerItem convertedDynamicItem = convertToDynamicTestSpinnerItem(dynamicItemInfo);
                // Null elements come back as null and are skipped, so the result keeps the input
                // order but can be shorter than the input.
                if (null != convertedDynamicItem) {
                    convertedDynamicItemList.add(convertedDynamicItem);
                }
            }
        }
        return convertedDynamicItemList;
    }

    public static DynamicTestSpinnerItem convertToDynamicTestSpinnerItem(DynamicInfoEntity dynamicInfo) {
        if(null == dynamicInfo) {
            return null;
        }
        else {
            return new DynamicTestSpinnerItem(dynamicInfo);
        }
    }

}
