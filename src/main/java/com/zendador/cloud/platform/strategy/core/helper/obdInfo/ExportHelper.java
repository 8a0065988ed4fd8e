package com.zendador.cloud.platform.strategy.core.helper.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The OBD info record that can be exported: each read's values are appended, under their type, to
 * the record's CSV file (csv folder, obdInfo_&lt;record time&gt;.csv).
 */
public final class ExportHelper {
    private static String recordCreateTime;

    private ExportHelper() {
    }

    /** The time the current record was started (yyyyMMddHHmmss); the first call starts it. */
    public static synchronized String getRecordCreateTime() {
        if (recordCreateTime == null) {
            recordCreateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        }
        return recordCreateTime;
    }

    public static File getRecordFile(String createTime) {
        File dir = StrategyDirectoryConfigHelper.DataFolder.create(StrategyDirectoryConfigHelper.DataFolderEnums.csv).getFile();
        return new File(dir, "obdInfo_" + createTime + ".csv");
    }

    /** Appends the trouble codes of one read, under their type's description. */
    public static synchronized void writeByDTC(String createTime, String typeDescription, List<DtcInfoEntity> items) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(getRecordFile(createTime), true), StandardCharsets.UTF_8)) {
            out.write(field(typeDescription) + "\n");
            for (DtcInfoEntity item : items) {
                out.write(field(item.code) + "," + field(item.content) + "," + field(item.result) + "\n");
            }
        }
    }

    private static String field(String value) {
        if (value == null) return "";
        return value.contains(",") || value.contains("\"") || value.contains("\n")
                ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }
}
