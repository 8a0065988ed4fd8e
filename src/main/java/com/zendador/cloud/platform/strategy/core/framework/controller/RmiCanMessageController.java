/*
 * Declares the CAN message sending controller. sendCanMessage takes a frame id, a frame id type,
 * an interval and the list of message entries, and stopSendCanMessage takes nothing; both report
 * through CanMessageDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

public interface RmiCanMessageController extends RmiController<CanMessageDataModel> {

    String ControllerName = "canMessageController";

    // 发送can报文
    DataModelObservable<CanMessageDataModel> sendCanMessage(int frameId, int frameIdType, int interval, List<CanMessageInfoEntity> messages);

    // 停止发送can报文
    DataModelObservable<CanMessageDataModel> stopSendCanMessage();
}
