package com.fenretec.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenretec.tshop.EntryActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The picture taken comes back to the page's callback through EntryActivity's result broadcast. */
    @Test
    public void createCameraAsyncAnswersWithThePhotos() throws Exception {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        UniAppHost.Call call = UniAppHost.call(UniAppHost.module(activity, Camera.class.getName()), "createCameraAsync", "[\"cb1\"]");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10001, request.requestCode);

        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("IMG_1.jpg", Uri.parse("content://com.fenretec.tshop.dc.fileprovider/pictures/IMG_1.jpg"),
                "/sdcard/IMG_1.jpg", 1L, 640, 480, 2048L, "image/jpeg"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, call.received.size());
        JSONArray sent = JSON.parseArray(((org.json.JSONArray) call.received.get(0)).getString(0));
        assertEquals("IMG_1.jpg", sent.getJSONObject(0).getString("name"));
        assertEquals(640, sent.getJSONObject(0).getIntValue("width"));
    }
}
