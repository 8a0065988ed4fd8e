package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The repository's picture: a tap closes it (its click), a drag does not. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void tapClicksDragDoesNot() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        AtomicInteger clicks = new AtomicInteger();
        view.setOnClickListener(v -> clicks.incrementAndGet());

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        assertEquals(1, clicks.get());
        assertEquals(1f, view.getScale(), 0.001f);

        // A drag is no tap.
        t += 100;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 200, 0));
        assertEquals(1, clicks.get());
    }
}
