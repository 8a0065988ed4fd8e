/*
 * Narrows a OneKeyDiagnoseDataModel message to its selected DTC item, a DtcInfoEntity, which is
 * the only thing the subclass receives.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public abstract class OnOneKeyDiagnoseSelectItemListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // getSelectedDtcItem is called directly on the decoded model, so if obtainParameter yields
        // null a NullPointerException is thrown and onSelectVehicleDtcItem is not reached.
        onSelectVehicleDtcItem(obtainParameter(args, index++, OneKeyDiagnoseDataModel.class).getSelectedDtcItem());
    }

    protected abstract void onSelectVehicleDtcItem(DtcInfoEntity dtcItem);

}
