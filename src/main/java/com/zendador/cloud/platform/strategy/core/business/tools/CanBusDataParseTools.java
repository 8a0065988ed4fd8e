package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the CAN frames the vehicle box monitors. Each line is one frame:
 * {@code time,type,canId,data} (type Tx or Rx, data as hex bytes).
 */
public final class CanBusDataParseTools {

    private CanBusDataParseTools() {
    }

    /** The frames of the lines in order; a line of another shape is skipped. */
    public static List<CanMonitorInfoEntity> parseCanMonitorData(List<String> lines) {
        List<CanMonitorInfoEntity> frames = new ArrayList<>();
        if (lines == null) {
            return frames;
        }
        for (String line : lines) {
            if (line == null) {
                continue;
            }
            String[] parts = line.trim().split(",", 4);
            if (parts.length < 4) {
                continue;
            }
            CanMonitorInfoEntity frame = new CanMonitorInfoEntity();
            frame.index = frames.size();
            frame.time = parts[0].trim();
            frame.type = parts[1].trim();
            frame.canId = parts[2].trim();
            frame.data = parts[3].trim();
            frames.add(frame);
        }
        return frames;
    }
}
