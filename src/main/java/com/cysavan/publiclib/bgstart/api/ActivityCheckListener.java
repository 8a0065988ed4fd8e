package com.cysavan.publiclib.bgstart.api;

/** Told whether the screen started from the background did come up. */
public interface ActivityCheckListener {
    void startResult(boolean isStart);
}
