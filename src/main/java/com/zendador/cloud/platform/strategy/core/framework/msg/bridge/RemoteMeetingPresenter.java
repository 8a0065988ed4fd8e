/*
 * Host and observer queries whose bodies return constants: isHost and isObserver give false,
 * getObservers gives null, and the other methods do nothing.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

public class RemoteMeetingPresenter {

    public boolean isHost() {
        return false;
    }

    public void setHost() {

    }

    public boolean isObserver() {
        return false;
    }

    public Object getObservers() {
        return null;
    }

    public void addObserver() {

    }

    public void removeObserver() {

    }
}
