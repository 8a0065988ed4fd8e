package com.fenretec.tshop;

import android.os.Looper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' look at the local MQTT broker (build/services.sh start): what arrives on a topic holding this
 * test's id (the broker serves every build on this machine, so each test marks its messages).
 */
public class Broker implements AutoCloseable {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final MqttClient client;

    /** The unique id that this test's messages carry. */
    public final String id = "t" + System.nanoTime();

    public Broker(String topic) throws Exception {
        client = new MqttClient(BuildConfig.MQTT_SERVER_URI, "test-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.subscribe(topic, 1, (t, m) -> {
            String text = new String(m.getPayload(), StandardCharsets.UTF_8);
            if (text.contains(id)) received.add(text);
        });
    }

    @Override
    public void close() throws Exception {
        client.disconnect();
        client.close();
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds or ten seconds pass; tells whether it holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(condition, 10_000);
    }

    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
