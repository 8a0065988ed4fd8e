package com.cysavan.publiclib.event;

import android.os.Handler;
import android.os.Looper;

import com.cysavan.publiclib.event.annotation.Subscribe;
import com.cysavan.publiclib.event.annotation.Tag;
import com.cysavan.publiclib.event.thread.EventThread;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: register(object) finds its @Subscribe methods; post(tag, event) calls those
 * that listen to the tag and take the event's type, post(event) those with no tag.
 */
public final class CysavanEvent {
    private static final CysavanEvent INSTANCE = new CysavanEvent();
    private static final String NO_TAG = "";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    private static final class Receiver {
        final Object target;
        final Method method;
        final String tag;
        final EventThread thread;

        Receiver(Object target, Method method, String tag, EventThread thread) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.thread = thread;
        }
    }

    public static CysavanEvent get() {
        return INSTANCE;
    }

    public void register(Object target) {
        if (target == null || isRegistered(target)) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || m.getParameterTypes().length != 1) continue;
                m.setAccessible(true);
                if (s.tags().length == 0) receivers.add(new Receiver(target, m, NO_TAG, s.thread()));
                for (Tag t : s.tags()) receivers.add(new Receiver(target, m, t.value(), s.thread()));
            }
        }
    }

    public boolean isRegistered(Object target) {
        for (Receiver r : receivers) if (r.target == target) return true;
        return false;
    }

    public void unregister(Object target) {
        List<Receiver> gone = new ArrayList<>();
        for (Receiver r : receivers) if (r.target == target) gone.add(r);
        receivers.removeAll(gone);
    }

    public void post(Object event) {
        post(NO_TAG, event);
    }

    public void post(String tag, Object event) {
        for (Receiver r : receivers) {
            if (!r.tag.equals(tag) || !box(r.method.getParameterTypes()[0]).isInstance(event)) continue;
            Runnable call = () -> {
                try {
                    r.method.invoke(r.target, event);
                } catch (Exception e) {
                    throw new IllegalStateException("subscriber " + r.method + " failed", e);
                }
            };
            if (r.thread == EventThread.MAIN_THREAD && Looper.myLooper() != Looper.getMainLooper()) main.post(call);
            else if (r.thread == EventThread.NEW_THREAD || r.thread == EventThread.IO) new Thread(call).start();
            else call.run();
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        return Object.class;
    }
}
