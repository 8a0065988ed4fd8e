package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** One permission of a role. */
public class PermissionEntity {
    private String power;
    private int read;
    private int write;

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getWrite() {
        return write;
    }

    public void setWrite(int write) {
        this.write = write;
    }
}
