package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells a screen which side it runs on (technician or expert) and whether a remote session is on,
 * calls the screen's matching display method, and keeps the remote message listeners that method
 * registers so that they are dropped together.
 */
public class RemoteModeBridge {

    /** The display methods of a remote-aware screen, one per side and mode; a screen overrides those it uses. */
    public interface Display {
        default void onDisplayTechnicianLocal() {}
        default void onDisplayTechnicianRemote() {}
        default void onDisplayExpertRemote() {}
        default void onDisplayExpertMeeting() {}
        default void onDisplayExpertPlayback() {}
    }

    private final Display display;
    private final List<OnMessageListener> listeners = new ArrayList<>();

    public RemoteModeBridge(Display display) {
        this.display = display;
    }

    public ClientType obtainClientType() {
        return BoxClientConfig.getInstance().getClientType();
    }

    public boolean isRemoteMode() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    public boolean isRemoteMettingMode() {
        return RemoteAgency.getInstance().isRemoteMeetingMode();
    }

    public boolean isTechnicianRemote() {
        return obtainClientType() == ClientType.Technician && isRemoteMode();
    }

    public boolean isExpertRemote() {
        return obtainClientType() == ClientType.Expert && isRemoteMode();
    }

    public void addRemoteMessageListener(OnMessageListener listener) {
        if (null != listener && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeRemoteMessageListeners() {
        for (OnMessageListener listener : listeners) MessageHandler.unregisterListener(listener);
        listeners.clear();
    }

    /**
     * Drops the listeners of an earlier display, then calls the display method of the current
     * side and mode (an expert outside a session watches a playback).
     */
    public void onDisplay() {
        removeRemoteMessageListeners();
        if (obtainClientType() == ClientType.Expert) {
            if (!isRemoteMode()) display.onDisplayExpertPlayback();
            else if (isRemoteMettingMode()) display.onDisplayExpertMeeting();
            else display.onDisplayExpertRemote();
        } else {
            if (isRemoteMode()) display.onDisplayTechnicianRemote();
            else display.onDisplayTechnicianLocal();
        }
    }
}
