package com.cysavan.publiclib.event.thread;

/** Where a subscriber method runs: on the main thread, on a new thread or where it was posted. */
public enum EventThread {
    MAIN_THREAD, NEW_THREAD, IO, SINGLE, TRAMPOLINE
}
