package com.zendador.cloud.platform.strategy.core.business.binding;

/**
 * Data model with the role-based security settings that DefaultController sets from the role
 * user permissions of its module.
 */
public class DefaultDataModel extends DataModel {

    private boolean hasSecurityPermission;
    private int readSecurityLevel;
    private int writeSecurityLevel;
    /** Whether the last box answer was an arbitration (set by the detection controllers). */
    private boolean arbitration;

    public boolean isArbitration() {
        return arbitration;
    }

    public void setArbitration(boolean arbitration) {
        this.arbitration = arbitration;
    }

    public boolean hasSecurityPermission() {
        return hasSecurityPermission;
    }

    public void setHasSecurityPermission(boolean hasSecurityPermission) {
        this.hasSecurityPermission = hasSecurityPermission;
    }

    public int getReadSecurityLevel() {
        return readSecurityLevel;
    }

    public void setReadSecurityLevel(int readSecurityLevel) {
        this.readSecurityLevel = readSecurityLevel;
    }

    public int getWriteSecurityLevel() {
        return writeSecurityLevel;
    }

    public void setWriteSecurityLevel(int writeSecurityLevel) {
        this.writeSecurityLevel = writeSecurityLevel;
    }
}
