package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.sdk.update.UpdateType;

import java.io.File;

/** Updates of the box's firmware: the local version is the one last downloaded for the box. */
public class CarBoxFirmwareUpdateOptions extends DefaultUpdateOptions {
    public CarBoxFirmwareUpdateOptions(Context context) {
        super(context, UpdateType.CarBoxFirmware);
    }

    /** Where the firmware packages are downloaded (their images are unpacked into its "firmware"). */
    public String getFileDirectory() {
        return getDownloadDirectory().getPath();
    }

    /** The package downloaded last into {@link #getFileDirectory()}; null when there is none. */
    public String obtainLatestFile() {
        File[] files = getDownloadDirectory().listFiles(File::isFile);
        File latest = null;
        for (File file : files == null ? new File[0] : files) {
            if (latest == null || file.lastModified() > latest.lastModified()) latest = file;
        }
        return latest == null ? null : latest.getPath();
    }

    /**
     * A package kept at filePath (named by its version, as the update server names them) whose
     * version is not the one the box last reported.
     */
    public static boolean isNeedUpdate(String filePath) {
        String name = new File(filePath).getName();
        String version = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
        return !version.isEmpty() && !version.equals(CarBoxInfoSettingsPreferencesFactory.get().getSoftwareVersion());
    }
}
