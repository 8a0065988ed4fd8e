/*
 * Holds lists for choosing an ECU: the series names, each series mapped to its ECU entries, and
 * the current series, module and protocol. All fields are private and marked GsonIgnore, and no
 * accessors appear here. The list and map start empty, and the three current values start null.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcuInfoDataModel extends DefaultDataModel {

    @GsonIgnore
    private List<String> ecuSeriesList = new ArrayList<>(); //系列列表

    @GsonIgnore
    private Map<String, List<EcuInfoEntity>> seriesEcuInfoEntityHashMap = new HashMap<>(); //系列和系列下所有系统的映射关系

    @GsonIgnore
    private String currentSeries = null; //当前系列

    @GsonIgnore
    private EcuInfoEntity currentEcuInfoEntity = null; //当前模块

    @GsonIgnore
    private EcuProtocolEntity currentProtocolEntity = null; //当前模块协议


}
