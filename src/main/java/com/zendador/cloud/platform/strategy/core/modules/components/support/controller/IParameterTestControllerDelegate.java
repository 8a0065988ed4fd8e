package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;

/**
 * @Description:参数测试 控制器
 */
public interface IParameterTestControllerDelegate {

    /**
     * 开始测试
     */
    void acceptStart(ParameterTestDataModel dataModel);

    /**
     * 记录监测数据
     */
    void acceptRecording(ParameterMonitorDataModel model);

    /**
     * 停止测试
     */
    void acceptStop();
}
