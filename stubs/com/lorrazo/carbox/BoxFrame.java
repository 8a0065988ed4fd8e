/*
 * Stand-in for the framing of the vehicle communication box (its firmware and the native carbox
 * library): one frame = A5 5A, the payload length (4 bytes, big endian), the UTF-8 JSON payload and
 * the XOR of the payload bytes.
 */
package com.lorrazo.carbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class BoxFrame {

    private BoxFrame() {
    }

    public static byte[] encode(String json) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[payload.length + 7];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) 0x5A;
        for (int i = 0; i < 4; i++) frame[2 + i] = (byte) (payload.length >>> (24 - 8 * i));
        byte xor = 0;
        for (int i = 0; i < payload.length; i++) {
            frame[6 + i] = payload[i];
            xor ^= payload[i];
        }
        frame[frame.length - 1] = xor;
        return frame;
    }

    /** Collects bytes until a whole frame is there; returns its payload, or null while incomplete. */
    public static final class Decoder {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        public String feed(byte[] data, int len) throws IOException {
            buffer.write(data, 0, len);
            byte[] b = buffer.toByteArray();
            int start = 0;
            while (start + 1 < b.length && !((b[start] & 0xFF) == 0xA5 && (b[start + 1] & 0xFF) == 0x5A)) start++;
            if (b.length - start < 6) return null;
            int n = ((b[start + 2] & 0xFF) << 24) | ((b[start + 3] & 0xFF) << 16) | ((b[start + 4] & 0xFF) << 8) | (b[start + 5] & 0xFF);
            if (n < 0 || b.length - start < n + 7) return null;
            byte xor = 0;
            for (int i = 0; i < n; i++) xor ^= b[start + 6 + i];
            buffer.reset();
            buffer.write(b, start + n + 7, b.length - start - n - 7);
            if (xor != b[start + 6 + n]) throw new IOException("box frame checksum mismatch");
            return new String(b, start + 6, n, StandardCharsets.UTF_8);
        }
    }
}
