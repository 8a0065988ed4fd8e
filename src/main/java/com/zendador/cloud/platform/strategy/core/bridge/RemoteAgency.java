package com.zendador.cloud.platform.strategy.core.bridge;

/**
 * The state of the remote diagnosis session, shared by the whole process: whether a remote session
 * is on, a call is being placed, an audio/video call or a meeting runs, and how the task was handed
 * on (invite, transfer, host replaced).
 */
public final class RemoteAgency {
    private static final RemoteAgency INSTANCE = new RemoteAgency();

    private volatile boolean remoteMode;
    private volatile boolean remoteModeCache;
    private volatile boolean remoteCall;
    private volatile boolean remoteAVCall;
    private volatile boolean remoteMeetingMode;
    private volatile boolean remoteInvite;
    private volatile boolean remoteTransfer;
    private volatile boolean remoteReplaceHost;

    private RemoteAgency() {
    }

    public static RemoteAgency getInstance() {
        return INSTANCE;
    }

    public boolean isRemoteMode() {
        return remoteMode;
    }

    /** Also remembers that a remote session was on, until the next session starts. */
    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
        if (remoteMode) {
            remoteModeCache = true;
        }
    }

    /** Whether a remote session was on at some point since the process started. */
    public boolean isRemoteModeCache() {
        return remoteModeCache || remoteMode;
    }

    public boolean isRemoteCall() {
        return remoteCall;
    }

    public void setRemoteCall(boolean remoteCall) {
        this.remoteCall = remoteCall;
    }

    public boolean getRemoteAVCall() {
        return remoteAVCall;
    }

    public void setRemoteAVCall(boolean remoteAVCall) {
        this.remoteAVCall = remoteAVCall;
    }

    public boolean isRemoteMeetingMode() {
        return remoteMeetingMode;
    }

    public void setRemoteMeetingMode(boolean remoteMeetingMode) {
        this.remoteMeetingMode = remoteMeetingMode;
    }

    public boolean isRemoteInvite() {
        return remoteInvite;
    }

    public void setRemoteInvite(boolean remoteInvite) {
        this.remoteInvite = remoteInvite;
    }

    public boolean isRemoteTransfer() {
        return remoteTransfer;
    }

    public void setRemoteTransfer(boolean remoteTransfer) {
        this.remoteTransfer = remoteTransfer;
    }

    public boolean isRemoteReplaceHost() {
        return remoteReplaceHost;
    }

    public void setRemoteReplaceHost(boolean remoteReplaceHost) {
        this.remoteReplaceHost = remoteReplaceHost;
    }
}
