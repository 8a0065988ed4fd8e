/*
 * A lazily created singleton that makes three subfolders (iniInfo, codeInfo, eolLogInfo) under the
 * app DATA directory and reads and writes text files in them. INI data is stored as JSON of an
 * IniInfoDataModel. Code info uses a line format: the ECU style number, the code count, then one
 * value per line. EOL flash logs are only written. Each export is named after the car ID with
 * slashes replaced, plus a timestamp. Import failures surface as ImportException carrying a
 * resource message.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.exception.BaseException;
import com.zendador.cloud.platform.sdk.core.exception.ExceptionType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportExportTools {

    private File iniInfoFolder;
    private File codeInfoFolder;
    private File eolLogInfoFolder;

    private static volatile ImportExportTools mInstance;

    /**
     * Double-checked locking on the volatile field means the folders are created by only one
     * thread, on the first call.
     */
    public static ImportExportTools getInstance() {
        if (null == mInstance) {
            synchronized (ImportExportTools.class) {
                if (null == mInstance) {
                    mInstance = new ImportExportTools();
                }
            }
        }

        return mInstance;
    }

    /**
     * Each folder is created if missing, so the folder getters and exports can use it once the
     * instance exists.
     */
    private ImportExportTools() {

        File appDataDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);

        this.iniInfoFolder = new File(appDataDir, "iniInfo");
        if (!this.iniInfoFolder.exists()) {
            this.iniInfoFolder.mkdirs();
        }

        this.codeInfoFolder = new File(appDataDir, "codeInfo");
        if (!this.codeInfoFolder.exists()) {
            this.codeInfoFolder.mkdirs();
        }

        this.eolLogInfoFolder = new File(appDataDir, "eolLogInfo");
        if (!this.eolLogInfoFolder.exists()) {
            this.eolLogInfoFolder.mkdirs();
        }
    }

    public File getIniInfoFolder() {
        return this.iniInfoFolder;
    }

    public File getCodeInfoFolder() {
        return this.codeInfoFolder;
    }

    /**
     * 导入ini数据
     */
    public List<IniInfoEntity> importIniInfo(Context context, File file) throws ImportException {
        try {
            String value = FileUtils.readTxtFile(file.getAbsoluteFile(), "UTF-8");
            List<IniInfoEntity> infoList = ObservableModelAssistant.fromJson(value, IniInfoDataModel.class).getInfos();
            // An empty list throws a plain Exception only to reach the catch below. Read errors,
            // bad JSON and empty data therefore all become the same data_format_error
            // ImportException.
            if (Check.isEmpty(infoList)) {
                throw new Exception(value);
            }
            return infoList;
        } catch (Exception e) {
            throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
        }
    }

    /**
     * 导出ini数据
     *
     * @param carId    车型ID
     * @param iniInfos ini数据列表信息
     */
    public File exportIniInfo(String carId, List<IniInfoEntity> iniInfos) {
        // Returns null when either the car ID or the list is empty, and no file is created.
        if (Check.isEmpty(carId) || Check.isEmpty(iniInfos)) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String fileDate = dateFormat.format(new Date());
        // Slashes are replaced so the car ID cannot create subfolders. "A/B" becomes
        // "A_B_<timestamp>.txt".
        String fileName = carId.replace("/", "_") + "_" + fileDate + ".txt";

        IniInfoDataModel iniInfoDataModel = new IniInfoDataModel();
        iniInfoDataModel.setInfos(iniInfos);
        File file = new File(iniInfoFolder, fileName);
        FileUtils.writeText(file, ObservableModelAssistant.toJson(iniInfoDataModel));

        return file;
    }

    /**
     * 导入认证编码信息
     */
    public Map<Integer, Object> importCodeInfo(Context context, File file) throws ImportException {
        // A file that can't be read surfaces as ImportException with the import-failure message.
        try {
            String value = this.readCodeFile(file);
            return parseCodeFileContent(context, value);
        } catch (IOException e) {
            throw new ImportException(context.getResources().getString(R.string.dialog_message_info_import_failure), e);
        }
    }

    public String readCodeFile(File file) throws IOException {
        return FileUtils.readText(file.getAbsolutePath(), "", true);
    }

    /**
     * Returns a map keyed 1 for the EcuStyle, 2 for the declared count and 3 for the list of code
     * lines. Callers must cast each value.
     */
    public Map<Integer, Object> parseCodeFileContent(Context context, String value) throws ImportException {
        Map<Integer, Object> resultMap = new HashMap<>();

        EcuStyle ecuStyle = EcuStyle.NONE;
        int codeCount = 0;
        List<String> digitalList = new ArrayList<>();

        try {
            // Files with Windows line endings split on CRLF. If that gives fewer than two lines,
            // the text is split again on LF alone.
            String[] valueGroup = value.split("\r\n");
            if (valueGroup == null || valueGroup.length < 2) {
                valueGroup = value.split("\n");
            }
            try {
                String styleQuery = valueGroup[0];
                // Mirrors exportCodeInfo: "8" is Bosch, "15" is DENSO, "23" is Delphi, and any
                // other first line leaves NONE.
                if (styleQuery.equals("8")) {
                    ecuStyle = EcuStyle.Bosch;
                } else if (styleQuery.equals("15")) {
                    ecuStyle = EcuStyle.DENSO;
                } else if (styleQuery.equals("23")) {
                    ecuStyle = EcuStyle.Delphi;
                }
                // The count line is not trimmed, so text such as "2 " fails to parse and becomes a
                // data_format_error.
                codeCount = Integer.parseInt(valueGroup[1]);

                for (int i = 2; i < codeCount + 2; i++) {
                    if (i < valueGroup.length) {
                        digitalList.add(valueGroup[i]);
                    }
                }
            } catch (Exception e) {
                throw new ImportException(context.getResources().getString(R.string.data_format_error), e);
            }
        } catch (Exception e) {
            // An ImportException from the inner block is rethrown. Any other failure, such as a
            // null value at the split, is printed, and the defaults (NONE, 0, empty list) are
            // returned.
            if (e instanceof ImportException) {
                throw (ImportException) e;
            }
            e.printStackTrace();
        }

        resultMap.put(1, ecuStyle);
        resultMap.put(2, codeCount);
        resultMap.put(3, digitalList);

        return resultMap;
    }

    /**
     * 导出认证编码信息
     *
     * @param ecuStyle 厂商
     * @param carId    车型ID
     * @param datas    编码数据列表信息
     */
    public File exportCodeInfo(EcuStyle ecuStyle, String carId, List<CodeInfoEntity> datas) {
        if (Check.isEmpty(carId) || Check.isEmpty(datas)) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String fileDate = dateFormat.format(new Date());
        String fileName = carId.replace("/", "_") + "_" + fileDate + ".txt";
        File file = new File(codeInfoFolder, fileName);

        String value;
        // NONE writes an empty first line, which parseCodeFileContent reads back as NONE.
        if (ecuStyle == EcuStyle.Bosch) {
            value = "8";
        } else if (ecuStyle == EcuStyle.DENSO) {
            value = "15";
        } else if (ecuStyle == EcuStyle.Delphi) {
            value = "23";
        } else {
            value = "";
        }

        FileUtils.writeText(file, value + "\r\n", true);

        // The count written is datas.size(), so the file reads back with all of its values.
        FileUtils.writeText(file, datas.size() + "\r\n", true);

        for (CodeInfoEntity codeInfoEntity : datas) {
            FileUtils.writeText(file, codeInfoEntity.value + "\r\n", true);
        }

        return file;
    }

    public File exportEolFlashLog(String carId, List<UpdateProgressInfoEntity> entities) {
        if (Check.isEmpty(carId) || Check.isEmpty(entities)) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String fileDate = dateFormat.format(new Date());
        String fileName = carId.replace("/", "_") + "_" + fileDate + ".log";
        File file = new File(eolLogInfoFolder, fileName);

        for (UpdateProgressInfoEntity entity : entities) {
            try {
                // An entry with position 3, total 10 and message "ok" is written as "[3/10] - ok".
                // An entry with either number at zero or below is written as the bare message.
                if (entity.position > 0 && entity.total > 0) {
                    String logValue = String.format("[%d/%d] - %s", entity.position, entity.total, entity.message) + "\r\n";
                    FileUtils.writeText(file, logValue, true);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtils.writeText(file, entity.message + "\r\n", true);
        }

        return file;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ImportExportTools instance. Its
     * type tag is "FileImportException".
     */
    public class ImportException extends BaseException {
        public ImportException(String message, Throwable throwable) {
            super(message, throwable);
        }

        @Override
        public ExceptionType getType() {
            return new ExceptionType("FileImportException");
        }
    }

}
