/*
 * Declares the assistant conversation controller, whose three operations all report through a
 * DataModelObservable of AssistantDataModel. request sends an answer together with a sequence
 * string, and updateStatus takes a ConversationCode.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

public interface RmiAssistantController extends RmiController<AssistantDataModel> {

    String ControllerName = "assistantController";

    // 回复问题
    DataModelObservable<AssistantDataModel> request(String answer, String sequence);

    // 加载车辆的ECU信息
    DataModelObservable<AssistantDataModel> loadDeviceInfo();

    // 更新服务状态
    DataModelObservable<AssistantDataModel> updateStatus(ConversationCode status);
}
