/*
 * Holds a DPF check as public fields on top of DefaultTestDataModel: parameter items for the first
 * step, the chosen items for the second, and for the third the DTC items, condition entries,
 * outcome flag and texts. The lists start empty rather than null, isDpfConditionOK starts true and
 * both texts start empty, so a check that never writes them reads as passed with no message.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers read and write the fields directly; no getters or setters sit between them and the data.
 */
public class DpfDataModel extends DefaultTestDataModel {

    /**
     * DPF数据
     */
    public DynamicInfoEntity dpfDynamicInfoEntity;
    /**
     * step1 DPF页面参数数据
     */
    public List<ParameterItemModel> parameterItemModelList = new ArrayList<>();
    /**
     * step2 选项号对应的数据
     */
    public List<ParameterItemModel> selectedParamItems = new ArrayList<>();
    /**
     * step3 当前DTC数据
     */
    public List<DtcInfoEntity> dtcItems = new ArrayList<>();

    /**
     * step3 DPF条件判断
     */
    public List<DpfConditionEntity> dpfConditionList = new ArrayList<>();

    /***
     * step3  DPF逻辑结果 true为checkOk
     */
    public Boolean isDpfConditionOK = true;
    /**
     * step3 DPF 条件描述
     */
    public String dpfCondition = "";
    /**
     * step3 DPF逻辑结果描述
     */
    public String dpfMsg = "";

}
