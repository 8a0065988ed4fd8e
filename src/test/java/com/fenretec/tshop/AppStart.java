package com.fenretec.tshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the app under Robolectric, the Android host, as its users do.
 * <ul>
 * <li>{@code -Dscreen=CLASS} the activity to open (EntryActivity when not given), {@code -Dextras=JSON} its
 * intent extras (strings, numbers, booleans);</li>
 * <li>{@code -Dbefore=CLASS,...} Runnables to run first, such as the stand-in servers a screen talks to;</li>
 * <li>{@code -Dmodule=CLASS -Dmethod=NAME -Dargs=JSONARRAY} then calls a uni-app module's method by name
 * through the uni-app host stand-in, as the web layer does, and prints what its callbacks receive;
 * {@code -Dmethod=A,B,C -Dargs=[[..],[..],[..]]} calls several in a row on the same module.</li>
 * </ul>
 * It prints the texts that the screen shows and writes a PNG of its window under target/.
 * Not a test: surefire runs it only when named, {@code mvn test -Dtest=AppStart ...}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        for (String before : System.getProperty("before", "").split(",")) {
            if (!before.trim().isEmpty()) {
                ((Runnable) Class.forName(before.trim()).getDeclaredConstructor().newInstance()).run();
            }
        }
        String screen = System.getProperty("screen", "com.fenretec.tshop.EntryActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        JSONObject extras = JSON.parseObject(System.getProperty("extras", "{}"));
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) intent.putExtra(e.getKey(), (Integer) v);
            else if (v instanceof Long) intent.putExtra(e.getKey(), (Long) v);
            else if (v instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) v);
            else if (v instanceof Number) intent.putExtra(e.getKey(), ((Number) v).doubleValue());
            else intent.putExtra(e.getKey(), String.valueOf(v));
        }
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(screen), intent).create().start().resume().visible();
        Activity activity = controller.get();
        settle(500);

        String module = System.getProperty("module", "");
        if (!module.isEmpty()) {
            // one method, or several in a row on the same module ("a,b,c" with an array of argument arrays)
            Object instance = UniAppHost.module(activity, module);
            String[] methods = System.getProperty("method").split(",");
            String args = System.getProperty("args", "[]");
            com.alibaba.fastjson.JSONArray argLists = methods.length > 1 ? JSON.parseArray(args) : null;
            for (int i = 0; i < methods.length; i++) {
                String methodArgs = argLists == null ? args : (i < argLists.size() ? argLists.getJSONArray(i).toJSONString() : "[]");
                UniAppHost.Call call = UniAppHost.call(instance, methods[i].trim(), methodArgs);
                long until = System.currentTimeMillis() + Long.getLong("wait", 5000);
                while (call.received.isEmpty() && System.currentTimeMillis() < until) {
                    settle(50);
                }
                settle(200);
                System.out.println(methods[i].trim() + " returned: " + call.returned);
                for (Object value : call.received) {
                    System.out.println(methods[i].trim() + " callback: " + (value instanceof String ? value : JSON.toJSONString(value)));
                }
            }
        }

        View window = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("text: " + text);
        }
        int w = Math.max(window.getWidth(), 1), h = Math.max(window.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    private static void settle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the clock moves on, so timers fire
            Thread.sleep(10);
        } while (System.currentTimeMillis() < until);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
