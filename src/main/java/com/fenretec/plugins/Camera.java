/*
 * Opens the photo library's camera from the topmost activity and returns the capture to a
 * JavaScript callback. The result arrives later and by a separate path. The camera starts under
 * request code 10001. EntryActivity turns that activity result into a local broadcast with action
 * "broadcastIntent". The receiver registered here passes the broadcast's resultPhotos string to
 * the callback id held in the first argument.
 */
package com.fenretec.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.huantansheng.easyphotos.EasyPhotos;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class Camera extends StandardFeature {
    public void createCameraAsync(IWebview webview, final JSONArray array) {
        final Activity activity = ActivityUtils.getTopActivity();
        EasyPhotos.createCamera(activity, false).setFileProviderAuthority("com.fenretec.tshop.dc.fileprovider")
                .start(10001);
        // EntryActivity forwards the camera result through this local broadcast
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcastIntent");
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no callback id in the first slot, the broadcast is dropped. Either way the
                // receiver unregisters itself after the first broadcast it gets.
                if (array.length() > 0) {
                    String callbackid = array.optString(0);
                    if (callbackid != null) {
                        JSONArray parent = new JSONArray();
                        // The callback gets a one-element array holding the photo list that
                        // EntryActivity already serialized to JSON text.
                        parent.put(intent.getStringExtra("resultPhotos"));
                        JSUtil.execCallback(webview, callbackid, parent, JSUtil.OK, false);
                    }
                }
                //注销监听
                broadcastManager.unregisterReceiver(this);
            }
        }, intentFilter);
    }
}
