package com.cysavan.publiclib.livedatabus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.BusLiveData;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live data bus: one channel per key, and an observer gets only what is posted after it joined. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataBusTest {
    @Test
    public void anObserverGetsOnlyLaterValues() {
        BusLiveData<String> channel = LiveDataBus.get("test_channel");
        assertEquals(channel, LiveDataBus.<String>get("test_channel"));
        channel.postValue("before");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>();
        Observer<String> observer = got::add;
        channel.observeForever(observer);
        channel.postValue("after");
        shadowOf(Looper.getMainLooper()).idle();
        channel.removeObserver(observer);
        channel.postValue("gone");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("after"), got);
    }
}
