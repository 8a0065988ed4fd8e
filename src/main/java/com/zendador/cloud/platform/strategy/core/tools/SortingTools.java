/*
 * Sorts protocol entity lists in place, either by their int index or by CAN id. It also supplies a
 * comparator that orders parameter items by whether they are selected as curves or as parameters.
 * All the index sorts go through one generic helper, which boxes each side's index and compares
 * the Integers.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.Collections;
import java.util.List;

public class SortingTools {

    private SortingTools() {
    }

    public static void sortBasicInfo(List<BasicInfoEntity> list) {
        // The two extractors are the same; the helper takes one for each side of the comparison.
        sort(list, entity -> parseInteger(entity.index), entity -> parseInteger(entity.index));
    }

    public static void sortIniInfo(List<IniInfoEntity> list) {
        sort(list, entity -> parseInteger(entity.index), entity -> parseInteger(entity.index));
    }

    public static void sortCanMonitorDataByIndex(List<CanMonitorInfoEntity> list) {
        sort(list, entity -> parseInteger(entity.index), entity -> parseInteger(entity.index));
    }

    public static void sortCanMonitorDataByCanId(List<CanMonitorInfoEntity> list) {
        // Orders by the canId values' own compareTo instead of the index.
        Collections.sort(list, (o1, o2) -> (o1.canId.compareTo(o2.canId)));
    }

    private static <T> void sort(List<T> list, SoreIndexAction<T> action1, SoreIndexAction<T> action2) {
        // Collections.sort is stable, so entries with equal indexes keep their relative order.
        Collections.sort(list, (o1, o2) -> (action1.getIndex(o1).compareTo(action2.getIndex(o2))));
    }

    private static Integer parseInteger(int value) {
        // Boxes the int so the Integer compareTo can be used.
        return value;
    }

    private interface SoreIndexAction<T> {
        Integer getIndex(T value);
    }

    /**
     * Curve selection outranks parameter selection: items in the curve list come first, then items
     * only in the parameter list, then the rest, with ties giving 0; if o1 is only a parameter and
     * o2 is a curve, the third branch returns 1, so o2 comes first.
     */
    public static int sortByCurveAndParamItems(TestTemplateDataModel dataModel, ParameterItemModel o1, ParameterItemModel o2){
        // Null or identical items compare as equal.
        if(o1 == null || o2 == null || o1 == o2) return 0;
        int result = 0;
        List<ParameterItemModel> selectedParamItems = dataModel.getSelectedParamItems();
        List<ParameterItemModel> selectedCurveItems = dataModel.getSelectedCurveItems();
        if(selectedCurveItems.contains(o1) && selectedCurveItems.contains(o2)){
            result = 0;
        }else if(selectedCurveItems.contains(o1) && !selectedCurveItems.contains(o2)){
            result = -1;
        }else if(!selectedCurveItems.contains(o1) && selectedCurveItems.contains(o2)){
            result = 1;
        }else if(selectedParamItems.contains(o1) && selectedParamItems.contains(o2)){
            result = 0;
        }else if(selectedParamItems.contains(o1) && !selectedParamItems.contains(o2)){
            result = -1;
        }else if(!selectedParamItems.contains(o1) && selectedParamItems.contains(o2)){
            result = 1;
        }else{
            result = 0;
        }
        return result;
    }

}
