/*
 * Callback contract for CAN channel events: opening a channel, closing it, and handing over
 * batches of string records to store.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

public interface ICanBusControllerDelegate {

    void acceptStartCanChannel(CanBusDataModel model);

    void acceptCloseCanChannel(CanBusDataModel model);

    void acceptRecording(List<String> recordBeans);

}
