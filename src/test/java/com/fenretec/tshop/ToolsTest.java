package com.fenretec.tshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Agreeing stores the flag and tells EntryActivity; a value of 0 or less changes nothing. */
    @Test
    public void privacyPolicyAgreement() {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.fenretec.privacy_agree_broadcast"));
        assertEquals(0, (int) Tools.getPrivacyPolicy());
        Tools.setPrivacyPolicy(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) Tools.getPrivacyPolicy());
        assertTrue(heard.isEmpty());
        Tools.setPrivacyPolicy(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) Tools.getPrivacyPolicy());
        assertEquals(1, heard.size());
    }

    @Test
    public void currentLocationKeepsTheLastNonEmptyOne() {
        assertEquals("", Tools.getCurrentLocation());
        Tools.setCurrentLocation("{\"city\":\"A\"}");
        Tools.setCurrentLocation("");
        assertEquals("{\"city\":\"A\"}", Tools.getCurrentLocation());
    }

    @Test
    public void isVivoIgnoresCase() {
        assertFalse(Tools.isVivo());
        ShadowBuild.setManufacturer("vivo");
        assertTrue(Tools.isVivo());
    }

    /** Without a signing certificate the check has nothing to compare and gives an empty digest. */
    @Test
    public void checkSignatureWithoutCertificate() {
        assertEquals("", SignatureUtils.checkSignature(RuntimeEnvironment.getApplication()));
    }
}
