/*
 * Records CAN channel sessions for playback. Opening builds a zip path under "can", points a
 * CanBusPlaybackFileCollector at its directory, stores the zip's relative path on the model and
 * logs an open-channel item. Monitor calls append messages through that collector. Closing packs
 * every file in the directory that has the collector's suffix into the zip, then deletes them.
 * Only the open step sets the collector and currentMsgFile, so close and monitor depend on an
 * earlier open.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.CanBusPlaybackFileCollector;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class CanBusOperationRecorder extends BasePlaybackRecorder {

    private static volatile CanBusOperationRecorder mInstance;

    private CanBusOperationRecorder() {
    }

    public static CanBusOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (CanBusOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new CanBusOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both fields are replaced on each open; the zip path tells close both where to write and
     * which directory to scan.
     */
    private CanBusPlaybackFileCollector collector;
    private File currentMsgFile;

    public void recordOpenCanChannel(CanBusDataModel dataModel) {
        execute(()-> _record_open_can_channel(dataModel));
    }

    public void recordCloseCanChannel() {
        execute(()-> _record_close_can_channel());
    }

    public void recordMonitor(List<String> messageArray) {
        execute(()-> _record_monitor(messageArray));
    }

    private void _record_open_can_channel(CanBusDataModel dataModel) {
        // The zip is named by the current time in milliseconds, so each open gets its own archive
        // name.
        File playbackMsgFile = buildMsgFile("can", System.currentTimeMillis() + ".zip");
        collector = CanBusPlaybackFileCollector.create(playbackMsgFile.getParentFile());
        currentMsgFile = playbackMsgFile;
        // The relative path is set before the log item is built, so the logged operation refers to
        // this zip.
        dataModel.setMsgFilePath(gainTaskFileRelativePath(playbackMsgFile));
        generateTaskOperationLogItem(new CanBusControllerHandler.Methods.OpenCanChannelMethod(dataModel),
                                                                      R.string.playback_operation_item_can_bus_open_can_channel);
    }

    // Packs the collected message files into the zip file and removes the originals
    private void _record_close_can_channel() {
        File[] files = currentMsgFile.getParentFile().listFiles(pathname -> {
            if (pathname.getName().endsWith(collector.getFileSuffix())) {
                return true;
            }
            return false;
        });

        // listFiles returns null when the directory cannot be listed; in that case nothing is
        // zipped or deleted.
        if (files == null) {
            return;
        }

        try {
            ZipUtils.zipFiles(Arrays.asList(files), currentMsgFile);
        } catch (IOException e) {
            e.printStackTrace();
            // When zipping fails the loose message files are left in place, so their contents are
            // not lost.
            return;
        }

        for (File file : files) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void _record_monitor(List<String> messageArray) {
        if (collector == null) {
            return;
        }

        collector.recording(messageArray);
    }
}
