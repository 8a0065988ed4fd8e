/*
 * Declares the one-key diagnosis controller contract on top of RmiOneKeyDiagnoseController. It
 * adds calls to set and check ECU channels and to read vehicle DTC info, each returning a
 * DataModelObservable of OneKeyDiagnoseDataModel.
 */
package com.privobex.fenretec_technician.ui.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public interface RmiFenreTecOneKeyDiagnoseController extends RmiOneKeyDiagnoseController {
    /**
     * Interface fields are implicitly public static final, so this name is a compile-time
     * constant.
     */
    String ControllerName = "fenreTecOneKeyDiagnoseController";

    DataModelObservable<OneKeyDiagnoseDataModel> setEcuChannels(List<ChannelInfoEntity> channels);

    DataModelObservable<OneKeyDiagnoseDataModel> checkEcuChannels(String key);

    DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo(List<ChannelInfoEntity> channels);

}
