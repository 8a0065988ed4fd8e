package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import com.zendador.sdk.update.UpdateInfoEntity;

/** The update server's answer for this Android client: its download is the new APK. */
public class AndroidClientUpdateInfo extends UpdateInfoEntity {
}
