package com.miriren.common.enginer;

/**
 * Stand-in for the network side of the call engine (the IM and media servers that reach this
 * device): the remote-assistance server stand-in calls through it to deliver an invitation to the
 * logged-in user and to have remote users join or leave a session, and a remote user's marks and
 * strokes reach this device through it. Implemented by the engine
 * stand-in library (miriren_engine.c).
 */
public final class EngineNetwork {
    private EngineNetwork() {
    }

    /** An incoming call of conference roomId from callerId; the new session's id, or null. */
    public static String incomingCall(String roomId, int roomKey, String callerId) {
        LeiaBoxEngine.loadLibrary();
        return nativeIncomingCall(roomId, roomKey, callerId);
    }

    /** A remote user joins or leaves the session; false if there is no such open session. */
    public static boolean remoteUser(String sessionId, String userId, boolean joined) {
        LeiaBoxEngine.loadLibrary();
        return nativeRemoteUser(sessionId, userId, joined);
    }

    /** A remote user's SLAM mark (SlamMarkNotify bytes) reaches this device; false if there is no such open session. */
    public static boolean remoteSlamMark(String sessionId, byte[] mark) {
        LeiaBoxEngine.loadLibrary();
        return nativeRemoteNotify(sessionId, 316, mark);
    }

    /** A remote user's board stroke (DrawDataWebNotify bytes) reaches this device; false if there is no such open session. */
    public static boolean remoteDraw(String sessionId, byte[] stroke) {
        LeiaBoxEngine.loadLibrary();
        return nativeRemoteNotify(sessionId, 300, stroke);
    }

    private static native String nativeIncomingCall(String roomId, int roomKey, String callerId);

    private static native boolean nativeRemoteUser(String sessionId, String userId, boolean joined);

    private static native boolean nativeRemoteNotify(String sessionId, int code, byte[] data);
}
