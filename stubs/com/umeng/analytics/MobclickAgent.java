package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: keeps the events and
 * page views in memory (and in the log) instead of sending them to Umeng's servers.
 */
public final class MobclickAgent {

    /** One recorded event: its id and parameters, or a page start/end ("page:start:NAME"). */
    public static final class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private MobclickAgent() {}

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        EVENTS.add(new Event(eventId, new LinkedHashMap<>(params)));
        Log.i("MobclickAgent", "event " + eventId + " " + params);
    }

    public static void onPageStart(String page) {
        EVENTS.add(new Event("page:start:" + page, Collections.emptyMap()));
    }

    public static void onPageEnd(String page) {
        EVENTS.add(new Event("page:end:" + page, Collections.emptyMap()));
    }

    public static List<Event> recorded() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
