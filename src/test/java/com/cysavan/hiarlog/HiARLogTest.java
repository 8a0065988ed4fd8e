package com.cysavan.hiarlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cysavan.hiarlog.db.EventRoomDatabase;
import com.cysavan.hileiaps.server.AssistServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The event log: events are stored, signed and sent to the collector, and kept while it refuses them. */
@RunWith(RobolectricTestRunner.class)
public class HiARLogTest {

    private static LogConfig config(String secret) {
        LogConfig config = new LogConfig("elastic", secret);
        config.setIp("http://127.0.0.1");
        config.setPort(String.valueOf(AssistServer.PORT));
        return config;
    }

    private static int stored() {
        EventRoomDatabase db = EventRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM event")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static boolean waitFor(BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (check.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return check.getAsBoolean();
    }

    private static Map<String, Object> event(String name) {
        Map<String, Object> m = new HashMap<>();
        m.put("event", name);
        return m;
    }

    @Test
    public void eventsAreSentSignedAndKeptWhileRefused() throws InterruptedException {
        AssistServer server = AssistServer.shared();
        int before = server.events().size();
        HiARLog log = HiARLog.Companion.getInstance();
        log.initWith(RuntimeEnvironment.getApplication(), config("wrong secret"));
        log.updateUserInfo("u1", "Ann");
        log.addEvent(event("call_start"));
        assertTrue(waitFor(() -> stored() == 1));
        Thread.sleep(500);
        assertEquals(1, stored());
        assertEquals(before, server.events().size());

        log.initWith(RuntimeEnvironment.getApplication(), config("YOUR_LOG_SECRET"));
        log.addEvent(event("call_end"));
        assertTrue(waitFor(() -> server.events().size() == before + 2 && stored() == 0));
        List<JsonObject> sent = server.events().subList(before, before + 2);
        Set<String> names = new HashSet<>();
        for (JsonObject e : sent) names.add(e.getAsJsonObject("log").get("event").getAsString());
        assertEquals(new HashSet<>(java.util.Arrays.asList("call_start", "call_end")), names);
        assertEquals("u1", sent.get(0).get("user_id").getAsString());
    }
}
