package com.zendador.cloud.platform.strategy.core.business.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

import java.io.File;

/**
 * The folders the diagnosis keeps its files in, and the name files of one ECU are kept under.
 */
public final class StrategyDirectoryConfigHelper {

    private StrategyDirectoryConfigHelper() {
    }

    /** The data folders, under the app's files folder. */
    public enum DataFolderEnums {
        wifi_log, csv, template, eol
    }

    public static final class DataFolder {
        private final File file;

        private DataFolder(File file) {
            this.file = file;
        }

        public static DataFolder create(DataFolderEnums folder) {
            Context context = BoxClientConfig.getInstance().getAppContext();
            File root = context.getExternalFilesDir(null);
            File dir = new File(root != null ? root : context.getFilesDir(), folder.name());
            dir.mkdirs();
            return new DataFolder(dir);
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * The vehicle (series, model, config) or else the ECU (series, model) of the diagnosis, joined
     * by "_", with characters a file name can't hold replaced; "unknown" when there is none.
     */
    public static String generateDiagnoseEcuPathName(DiagnoseEcuInfoCompat info) {
        if (info == null) {
            return "unknown";
        }
        StringBuilder name = new StringBuilder();
        String[] parts = info.getVehicleSeries() != null && !info.getVehicleSeries().isEmpty()
                ? new String[]{info.getVehicleSeries(), info.getVehicleModel(), info.getVehicleConfig()}
                : new String[]{info.getEcuSeries(), info.getEcuModel()};
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append('_');
            }
            name.append(part.replaceAll("[\\\\/:*?\"<>|\\s]", "-"));
        }
        return name.length() == 0 ? "unknown" : name.toString();
    }
}
