/*
 * Opens the in-app file browser on a list of data files, with delete mode on, so the user can
 * preview, share or remove them. Three of the four entry points ask a CSV writer for the files it
 * holds on disk; the ECU entry point reads file paths from the data-file table instead. Each path
 * is turned into a string array, and a null result from any source becomes an empty array, so the
 * browser still opens with no preselected files. The helper keeps no state of its own, and one
 * shared instance is reached through get().
 */
package com.zendador.cloud.platform.strategy.core.helper;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDynamicTestFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.io.File;
import java.util.List;

public class CsvFileHelper {

    /**
     * Holder class: Java builds sInstance only when get() first touches Inner, so the instance is
     * created lazily and just once without explicit locking.
     */
    private static class Inner {
        private static CsvFileHelper sInstance = new CsvFileHelper();
    }

    public static CsvFileHelper get() {
        return Inner.sInstance;
    }


    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.previewCsvFileList")
    public void shareParameterTestCsvFile(Fragment v4SupportFragment) {
        // The writer decides which directory and which files belong to parameter tests; this
        // method only reads the list.
        DefaultParameterTestCsvFileWriterImpl dataFileWriter = DefaultParameterTestCsvFileWriterImpl.createDataFileWriter();
        File[] files = dataFileWriter.obtainFiles();
        // Sizes the array from the file list and falls back to 0 when obtainFiles returns null, so
        // the loop below never reads a null array. For example, three files give three absolute
        // paths, and null gives an empty array.
        String[] defaultFiles = new String[files == null ? 0 : files.length];
        if (defaultFiles.length > 0) {
            for (int i = 0; i < files.length; i++) {
                defaultFiles[i] = files[i].getAbsolutePath();
            }
        }
        // Delete mode is on, so files removed in the browser are taken off disk, and the writer
        // will not list them on the next call.
        FileBrowser.create()
                .withV4SupportFragment(v4SupportFragment)
                .withDefaultFiles(defaultFiles)
                .withDeleteMode(true)
                .start();
    }


    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.previewCsvFileList")
    public void shareDynamicTestCsvFile(Fragment fragment) {
        // Same flow as the parameter-test method, but with the dynamic-test writer's files.
        DefaultDynamicTestFileWriterImpl dataFileWriter = DefaultDynamicTestFileWriterImpl.createDataFileWriter();
        File[] files = dataFileWriter.obtainFiles();
        String[] defaultFiles = new String[files == null ? 0 : files.length];
        if (defaultFiles.length > 0) {
            for (int i = 0; i < files.length; i++) {
                defaultFiles[i] = files[i].getAbsolutePath();
            }
        }
        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(defaultFiles)
                .withDeleteMode(true)
                .start();
    }


    public void shareCanCsvFile(Fragment fragment) {
        // Lists the files held by the CAN bus CSV writer; the steps match the other writer-based
        // methods.
        DefaultCanBusCsvFileWriterImpl dataFileWriter = DefaultCanBusCsvFileWriterImpl.createDataFileWriter();
        File[] files = dataFileWriter.obtainFiles();
        String[] defaultFiles = new String[files == null ? 0 : files.length];
        if (defaultFiles.length > 0) {
            for (int i = 0; i < files.length; i++) {
                defaultFiles[i] = files[i].getAbsolutePath();
            }
        }
        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(defaultFiles)
                .withDeleteMode(true)
                .start();
    }


    public void shareEcuCsvFile(Fragment fragment) {
        // File paths come from database rows marked for ECU rather than from a directory listing,
        // so a row whose file is gone still shows its stored path.
        List<DataFileEntity> dataFiles = DataFileTableDao.getInstance().queryByEcu();
        // A null list from the DAO gives a zero-length array, and the loop then does not run.
        String[] defaultFiles = new String[dataFiles == null ? 0 : dataFiles.size()];
        if (defaultFiles.length > 0) {
            for (int i = 0; i < defaultFiles.length; i++) {
                DataFileEntity file = dataFiles.get(i);
                defaultFiles[i] = file.getFilePath();
            }
        }
        FileBrowser.create()
                .withV4SupportFragment(fragment)
                .withDefaultFiles(defaultFiles)
                .withDeleteMode(true)
                .start();
    }

}
