/*
 * Builds chart settings from a list of ParameterItemModel: the sid and name of each item, in list
 * order, plus a Y range folded across all the items.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurveChartModel implements Serializable {
    public List<Integer> sids;
    public List<String> names;

    public boolean recording;
    public double maxY;
    public double minY;

    public void setParameterItemModelList(List<ParameterItemModel> parameterItemModelList) {
        // The range starts at 0 and 0, so an empty or null list leaves both maxY and minY at 0.
        ProtocolPair<Double, Double> parameterTestRange = ProtocolPair.create(0D, 0D);
        List<Integer> sids = new ArrayList<>();
        List<String> names = new ArrayList<>();

        if (!Check.isEmpty(parameterItemModelList)) {
            for (ParameterItemModel parameterItemModel : parameterItemModelList) {
                sids.add(parameterItemModel.sid);
                names.add(parameterItemModel.name);
                // Each item receives the running pair and returns the next one, so the final pair
                // reflects every item in turn.
                parameterTestRange = parameterItemModel.getParameterTestRange(parameterTestRange.first, parameterTestRange.second);
            }
        }
        this.sids = sids;
        this.names = names;
        // The pair's first value becomes maxY and its second becomes minY.
        this.maxY = parameterTestRange.first;
        this.minY = parameterTestRange.second;
    }
}
