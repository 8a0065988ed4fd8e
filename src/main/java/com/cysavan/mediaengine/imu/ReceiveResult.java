package com.cysavan.mediaengine.imu;

/**
 * A reply of the head-mounted display: data[0] the command it answers, data[1] the rest of the
 * reply from the ':' on (": 12" for "getbright: 12"), null when the reply has none.
 */
public class ReceiveResult {
    public final String[] data = new String[2];

    void parse(String line) {
        if (line == null) {
            data[0] = "\u0000";
            data[1] = null;
            return;
        }
        line = line.trim();
        int colon = line.indexOf(':');
        data[0] = colon < 0 ? line : line.substring(0, colon).trim();
        data[1] = colon < 0 ? null : line.substring(colon);
    }
}
