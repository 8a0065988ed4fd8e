package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 *
 * @Description:动态测试 控制器
 */
public interface IDynamicTestControllerDelegate {

    /**
     * 读取测试信息
     *
     * @param dataModel
     */
    void readTestInfos(DynamicTestDataModel dataModel);

    /**
     * 参数设定
     *
     * @param dataModel
     */
    void setting(DynamicTestDataModel dataModel);

    /**
     * 开始测试
     */
    void acceptStart(DynamicTestDataModel dataModel);

    /**
     * 记录监测数据
     */
    void acceptRecording(ParameterMonitorDataModel model);

    /**
     * 停止测试
     */
    void acceptStop();

    /**
     * 切测时触发
     */
    void changeTestTerm();
}
