package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import com.zendador.sdk.update.UpdateInfoEntity;

/** The update server's answer for the protocol configuration database. */
public class ProtocolConfigDataBaseUpdateInfo extends UpdateInfoEntity {
}
