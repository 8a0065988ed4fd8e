/*
 * Writes CAN monitor messages to a CSV file through a DefaultCanBusCsvFileCollector that exists
 * only after a channel has been opened. Messages recorded before any open are dropped.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.can;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;

import java.util.List;

public class CanBusCsvRecorder extends BaseCsvRecorder {

    /**
     * Once set, every create call returns this same object, so the collector field below is shared
     * by all callers.
     */
    static CanBusCsvRecorder recorder;

    DefaultCanBusCsvFileCollector collector;

    public static CanBusCsvRecorder create() {
        if (recorder == null){
            recorder = new CanBusCsvRecorder();
        }

        return recorder;
    }

    public void recordOpenCanChannel() {
        execute(()-> _record_open_can_channel());
    }

    public void recordMonitor(List<String> messageArray) {
        execute(()-> _record_monitor(messageArray));
    }

    /**
     * Each open replaces the collector with a new one and starts a new file, so later monitor
     * calls write to the newest file.
     */
    private void _record_open_can_channel() {
        (collector = new DefaultCanBusCsvFileCollector()).createNewFile();
    }

    private void _record_monitor(List<String> messageArray) {
        if (collector == null) {
            return;
        }

        collector.recording(messageArray);
    }

}
