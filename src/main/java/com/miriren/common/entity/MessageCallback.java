package com.miriren.common.entity;

/** Receives the engine's messages (HD_MSG_* codes) on the main thread. */
public interface MessageCallback {
    void onNewMessage(int responseCode, MultiVal data);
}
