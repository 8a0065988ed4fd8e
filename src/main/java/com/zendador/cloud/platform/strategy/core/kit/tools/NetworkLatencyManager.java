package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Measures the delay to the server every few seconds, as the time a TCP connection to its host
 * and port takes, and tells the listener; the last delay stays readable by everyone.
 */
public class NetworkLatencyManager {

    public interface OnNetworkLatencyListener {
        void onDelay(long delay);
        void onError();
    }

    private static final long PERIOD_SECONDS = 5;
    private static final int TIMEOUT_MILLIS = 3000;
    private static volatile long currentDelay = 0;

    private final Context context;
    private final String host;
    private final int port;
    private final OnNetworkLatencyListener listener;
    private ScheduledExecutorService executor;

    public NetworkLatencyManager(Context context, String host, int port, OnNetworkLatencyListener listener) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    /** The last measured delay in milliseconds; 0 before any, -1 after a failed one. */
    public static long getCurrentDelay() {
        return currentDelay;
    }

    public synchronized void start() {
        if (null != executor) return;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(this::measure, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    void measure() {
        long begin = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MILLIS);
            currentDelay = Math.max(1, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin));
            if (null != listener) listener.onDelay(currentDelay);
        } catch (Exception e) {
            currentDelay = -1;
            if (null != listener) listener.onError();
        }
    }

    public synchronized void release() {
        if (null != executor) executor.shutdownNow();
        executor = null;
    }
}
