package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateType;

/** Updates of the box's firmware: the local version is the one last downloaded for the box. */
public class CarBoxFirmwareUpdateOptions extends DefaultUpdateOptions {
    public CarBoxFirmwareUpdateOptions(Context context) {
        super(context, UpdateType.CarBoxFirmware);
    }

    /** Where the firmware packages are downloaded (their images are unpacked into its "firmware"). */
    public String getFileDirectory() {
        return getDownloadDirectory().getPath();
    }
}
