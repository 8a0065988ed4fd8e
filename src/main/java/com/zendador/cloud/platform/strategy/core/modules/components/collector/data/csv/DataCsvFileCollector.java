package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl;

import java.io.File;
import java.util.List;

/**
 * The data file of an ECU connection (DATA/csv/data, a new one on each connection): the screens'
 * results, each a titled table, and the parameters monitored while a real-time save runs.
 */
public class DataCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    private static final DataCsvFileCollector INSTANCE = new DataCsvFileCollector();

    public static DataCsvFileCollector getInstance() {
        return INSTANCE;
    }

    private IFileWriter mWriter;
    private boolean realtime;
    private boolean realtimeHeader;

    @Override
    public synchronized IFileWriter getFileWriter() {
        if (mWriter == null) {
            File dir = new File(new File(FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA), "csv"), "data");
            if (!dir.exists()) dir.mkdirs();
            WriterConfig config = WriterConfig.Builder.create()
                    .setFolderKey(Writer.class.getSimpleName())
                    .setFolderPath(dir.getAbsolutePath())
                    .setSingleMaxSize(10485760L)
                    .setTotalMaxSize(104857600L)
                    .setLargestSaveNumberOfDays(30)
                    .build();
            mWriter = DataFileWriterBridge.createFileWriter(BoxClientConfig.getInstance().getAppContext(), config, Writer.class);
        }
        return mWriter;
    }

    /** Writes the lines, each a row. */
    @Override
    public void recording(List<String> lines) {
        if (lines == null) return;
        StringBuilder text = new StringBuilder();
        for (String line : lines) text.append(line).append('\n');
        getFileWriter().writeFile(text.toString());
    }

    /** A table: its title row, its rows, then an empty row. */
    public void record(String title, List<String> lines) {
        StringBuilder text = new StringBuilder(title == null ? "" : title).append('\n');
        if (lines != null) for (String line : lines) text.append(line).append('\n');
        getFileWriter().writeFile(text.append('\n').toString());
    }

    /** One CSV row of the cells (a cell holding a comma, quote or line break is quoted). */
    public String generateLineCsvText(String... cells) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (i > 0) line.append(',');
            String cell = cells[i] == null ? "" : cells[i];
            if (cell.contains(",") || cell.contains("\"") || cell.contains("\n")) {
                cell = "\"" + cell.replace("\"", "\"\"") + "\"";
            }
            line.append(cell);
        }
        return line.toString();
    }

    public synchronized void realtimeParamStart() {
        realtime = true;
        realtimeHeader = false;
    }

    public synchronized void realtimeParamStop() {
        if (realtime && realtimeHeader) getFileWriter().writeFile("\n");
        realtime = false;
    }

    /** While a real-time save runs: a row of the monitored values (time, then each sid's value), under a header of their sids. */
    public synchronized void realtimeParamRecording(ParameterMonitorDataModel model) {
        if (!realtime || model == null || model.getInfos() == null) return;
        List<ParameterMonitorInfoItemEntity> infos = model.getInfos();
        String[] header = new String[infos.size() + 1];
        String[] values = new String[infos.size() + 1];
        header[0] = "time";
        Long time = model.getTimeStamp();
        values[0] = "\t" + (time == null ? DateUtils.getNowTime("yyyy-MM-dd HH:mm:ss.SSS")
                : DateUtils.TimeStamp2Date(time, "yyyy-MM-dd HH:mm:ss.SSS"));
        for (int i = 0; i < infos.size(); i++) {
            header[i + 1] = String.valueOf(infos.get(i).sid);
            values[i + 1] = infos.get(i).value;
        }
        StringBuilder text = new StringBuilder();
        if (!realtimeHeader) {
            text.append(generateLineCsvText(header)).append('\n');
            realtimeHeader = true;
        }
        getFileWriter().writeFile(text.append(generateLineCsvText(values)).append('\n').toString());
    }

    /** The CSV writer of the data files (category DATA in the name). */
    public static class Writer extends AbstractCsvFileWriterImpl {
        @Override
        protected String getFileCategory() {
            return "data";
        }
    }
}
