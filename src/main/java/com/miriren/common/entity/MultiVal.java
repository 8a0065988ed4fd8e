package com.miriren.common.entity;

/** The payload of an engine message: serialized protobuf bytes and/or a string. */
public class MultiVal {
    private final byte[] buffer;
    private final String string;

    public MultiVal(byte[] buffer, String string) {
        this.buffer = buffer;
        this.string = string;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public String getString() {
        return string;
    }
}
